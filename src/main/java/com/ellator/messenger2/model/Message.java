/*
 * Chat message model: it holds the text, an int type code, sender and recipient ids, a send time,
 * the ids that have read or received the message, a string property map, attachments and optional
 * chatbot data. Static helpers build messages or body strings for logged food, weight and
 * temperature entries from string resources. Two messages are equal when their _id values match,
 * and ASC orders them by send time. The nested annotations only group the int and String constants
 * used for type codes and property keys.
 */
package com.ellator.messenger2.model;

import android.text.TextUtils;

import com.ellator.core.CoreApp;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.ellator.messenger2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message {

    public static final int MESSAGES_IN_STACK = 10000;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    public static final long MESSAGES_SEQUENCE_MAX_DELAY = 10 * 60 * 1000L;
    private static final String DATA = "Data";
    private int type;
    private String text;
    private String _id;
    private String dialogId;
    /**
     * Starts at 0, so under ASC a message with no send time set sorts before any message with a
     * positive timestamp.
     */
    private long dateSent = 0;
    private int positionInStack;
    private boolean isRead;
    private Collection<Integer> readIds;
    private Collection<Integer> deliveredIds;
    private int recipientId;
    private int senderId;
    private Map<String, String> properties;
    private List<ChatAttachment> attachments;
    private String senderAvatar;
    private String senderFirstName;
    /**
     * Defaults to true, so a new message counts as synced until setSynced(false) is called.
     */
    private boolean isSynced = true;

    private ChatbotDataModel chatbotData;

    /**
     * The isChatbotMessage check runs first and short-circuits, so getChatbotData() is only
     * dereferenced when it is non-null.
     */
    public boolean shouldReplayWithChatbotButtons() {
        return isChatbotMessage() && !getChatbotData().isOptionsArrayEmpty();
    }

    public boolean isChatbotMessage() {
        return getChatbotData() != null;
    }

    public ChatbotDataModel getChatbotData() {
        return chatbotData;
    }

    public void setChatbotData(ChatbotDataModel data) {
        chatbotData = data;
    }

    /**
     * Long.compare gives ascending order by dateSent and avoids the overflow that casting a long
     * difference to int could cause.
     */
    public static Comparator<Message> ASC = (object1, object2) -> Long.compare(object1.dateSent, object2.dateSent);

    /**
     * Leaves type at 0, the same value as Type.NO_TYPE, and leaves _id null until setId is called.
     */
    public Message() {

    }

    public Message(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public int getPositionInStack() {
        return positionInStack;
    }

    public void setPositionInStack(int positionInStack) {
        this.positionInStack = positionInStack;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Creates the list on first use, so this never returns null. It returns the live collection,
     * so callers that add to it change this message.
     */
    public Collection<Integer> getReadIds() {
        if (readIds == null) {
            readIds = new ArrayList<>();
        }
        return readIds;
    }

    /**
     * Adds the id only if it is absent, so repeated read receipts from the same user leave a
     * single entry. The contains check scans the whole list.
     */
    public void setReadId(Integer readId) {
        Collection<Integer> ids = getReadIds();
        if (!ids.contains(readId)) {
            ids.add(readId);
        }
    }

    /**
     * Replaces the whole collection. Passing null makes the next getReadIds call start a new empty
     * list.
     */
    public void setReadIds(Collection<Integer> readIds) {
        this.readIds = readIds;
    }

    public Collection<Integer> getDeliveredIds() {
        if (deliveredIds == null) {
            deliveredIds = new ArrayList<>();
        }
        return deliveredIds;
    }

    /**
     * Same duplicate-skipping rule as setReadId, applied to the delivered ids.
     */
    public void setDeliveredId(Integer deliveredId) {
        Collection<Integer> ids = getDeliveredIds();
        if (!ids.contains(deliveredId)) {
            ids.add(deliveredId);
        }
    }

    public void setDeliveredIds(Collection<Integer> deliveredIds) {
        this.deliveredIds = deliveredIds;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /**
     * Can return null: the factories below only set a map when at least one property is present.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public List<ChatAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ChatAttachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns false for both a null list and an empty one.
     */
    public boolean hasAttachments() {
        return attachments != null && !attachments.isEmpty();
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderFirstName() {
        return senderFirstName;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderFirstName(String senderFirstName) {
        this.senderFirstName = senderFirstName;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    /**
     * Only _id is compared, so two copies with the same id but different text or read state count
     * as equal. The getClass check means a MessageGraph never equals a plain Message, even when
     * the ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        return _id.equals(message._id);

    }

    /**
     * Uses _id alone, matching equals. Requires a non-null _id.
     */
    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    /**
     * SOURCE retention discards the annotation after compilation, so these values are used as
     * plain int constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemMessageType {
        //system message type
        int NEW_PROGRAMM_ASSIGNED = 1;
        int COACH_ADDED_TO_CHAT = 2;
        int COACH_DELETED_FROM_CHAT = 3;
    }

    /**
     * Incoming and outgoing variants come in pairs, with the incoming code odd and the outgoing
     * code even: 1/2 text, 3/4 attachment, 5/6 graph, 7/8 file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        //message in dialog type
        int NO_TYPE = 0;
        int INCOMING = 1;
        int OUTGOING = 2;
        int INCOMING_ATTACHMENT = 3;
        int OUTGOING_ATTACHMENT = 4;
        int INCOMING_GRAPH = 5;
        int OUTGOING_GRAPH = 6;
        int INCOMING_FILE = 7;
        int OUTGOING_FILE = 8;
    }

    /**
     * Keys into the properties map. The factories below write MESSAGE_COLOR and TRACKER_MESSAGE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageProperty {
        //extra properties
        String SYSTEM_MESSAGE_TYPE = "SystemMessageType";
        String TRACKER_MESSAGE = "Tracker";
        String MESSAGE_COLOR = "MessageColor";
        String CHART_DATA = "ChartData";
    }

    /**
     * The values are compared as exact strings, so their mixed casing must be kept as written.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackerType {
        String TRACKER_WEIGHT = "WEIGHT";
        String TRACKER_FOOD = "Food";
        String TRACKER_TEMPERATURE = "Temperature";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyType {
        String DATA_TYPE = "DataType";
        String DATA = "Data";
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing key or a blank color both
     * give false.
     */
    public boolean hasColor() {
        // properties stay null when a message is built without color or tracker
        return getProperties() != null
                && !TextUtils.isEmpty(getProperties().get(MessageProperty.MESSAGE_COLOR));
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out senderAvatar, senderFirstName, isSynced and
        // chatbotData.
        return "Message{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", _id='" + _id + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", dateSent=" + dateSent +
                ", positionInStack=" + positionInStack +
                ", isRead=" + isRead +
                ", readIds=" + readIds +
                ", deliveredIds=" + deliveredIds +
                ", recipientId=" + recipientId +
                ", senderId=" + senderId +
                ", properties=" + properties +
                ", attachments=" + attachments +
                '}';
    }

    /**
     * The body matches bodyfromFood. Each optional line starts with "\n- ". With amount 2, units
     * "Servings" and meal type "Lunch" it reads "<logged>\n- Servings: 2\n- Lunch".
     */
    public static Message fromFood(int amount, String unitsName, String mealType, String notes,
                                   String color, String trackerId) {
        // Only text and properties are set here. The type stays 0 and the id stays null, so the
        // caller must set them.
        Message message = new Message();
        StringBuilder body = new StringBuilder(Res.getString(R.string.chat_food_logged));
        // An amount of 0 drops the units line, even when unitsName is given.
        if (amount != 0) {
            body.append("\n- ");
            body.append(unitsName);
            body.append(": ");
            body.append(amount);
        }
        // A null or empty mealType adds no line.
        if (!TextUtils.isEmpty(mealType)) {
            body.append("\n- ");
            body.append(mealType);
        }
        // The notes line puts the notes label before the text, for example "\n- <notes label>:
        // before run".
        if (!TextUtils.isEmpty(notes)) {
            body.append("\n- ");
            body.append(Res.getString(R.string.chat_notes));
            body.append(": ");
            body.append(notes);
        }
        message.setText(body.toString());
        // Properties are added only for non-empty values, so a null color or tracker id is never
        // stored as a key.
        HashMap<String, String> props = new HashMap<>();
        if (!TextUtils.isEmpty(color)) {
            props.put(MessageProperty.MESSAGE_COLOR, color);
        }
        if (!TextUtils.isEmpty(trackerId)) {
            props.put(MessageProperty.TRACKER_MESSAGE, trackerId);
        }
        // When both values are empty the map is dropped and getProperties returns null, so readers
        // must check for null.
        if (!props.isEmpty()) {
            message.setProperties(props);
        }
        return message;
    }

    /**
     * Uses the same property rules as fromFood, but stores the text exactly as given.
     */
    public static Message from(String text, String color, String trackerId) {
        Message message = new Message();
        message.setText(text);
        HashMap<String, String> props = new HashMap<>();
        if (!TextUtils.isEmpty(color)) {
            props.put(MessageProperty.MESSAGE_COLOR, color);
        }
        if (!TextUtils.isEmpty(trackerId)) {
            props.put(MessageProperty.TRACKER_MESSAGE, trackerId);
        }
        if (!props.isEmpty()) {
            message.setProperties(props);
        }
        return message;
    }

    /**
     * Layout: logged line, a blank line, the tracker name, ": ", the formatted weight, a space and
     * the unit label. The notes go on their own line with no "- " prefix. For example, 70.5 with
     * metric units and notes "am" gives "<logged>\n\n<name>: <70.5 formatted> <metric
     * unit>\n<notes label>: am".
     */
    public static String bodyfromWeight(boolean useImperialUnits, float weight, String notes) {
        StringBuilder body = new StringBuilder(Res.getString(R.string.chat_weight_logged));
        body.append("\n\n");
        // The tracker name is read from the application instance, while the other labels are read
        // through Res.
        body.append(CoreApp.get().getString(R.string.weight_tracker_name));
        body.append(":");
        body.append(" ");
        body.append(Strings.formatFloat(weight));
        body.append(" ");
        // The flag only chooses the unit label. The weight number is written unchanged, with no
        // conversion.
        body.append(Res.getString(useImperialUnits ? R.string.units_weight_chat_imperial : R.string.units_weight_chat_metric));
        if (!TextUtils.isEmpty(notes)) {
            body.append("\n");
            body.append(Res.getString(R.string.chat_notes));
            body.append(":");
            body.append(" ");
            body.append(notes);
        }
        return body.toString();
    }

    /**
     * Returns only the text, with no Message and no properties. With amount 0 and empty mealType
     * and notes, the result is just the logged line.
     */
    public static String bodyfromFood(int amount, String unitsName, String mealType, String notes) {
        StringBuilder body = new StringBuilder(Res.getString(R.string.chat_food_logged));
        if (amount != 0) {
            body.append("\n- ");
            body.append(unitsName);
            body.append(": ");
            body.append(amount);
        }
        if (!TextUtils.isEmpty(mealType)) {
            body.append("\n- ");
            body.append(mealType);
        }
        if (!TextUtils.isEmpty(notes)) {
            body.append("\n- ");
            body.append(Res.getString(R.string.chat_notes));
            body.append(": ");
            body.append(notes);
        }
        return body.toString();
    }

    /**
     * Follows the same layout as bodyfromWeight. The flag picks the Fahrenheit or Celsius label,
     * and the temperature value is not converted.
     */
    public static String bodyFromTemperature(boolean useImperialUnits, float temperature, String notes) {
        StringBuilder body = new StringBuilder(Res.getString(R.string.chat_temperature_logged));
        body.append("\n\n");
        body.append(CoreApp.get().getString(R.string.temperature_tracker_name));
        body.append(":");
        body.append(" ");
        body.append(Strings.formatFloat(temperature));
        body.append(" ");
        body.append(Res.getString(useImperialUnits ? R.string.units_fahrenheit : R.string.units_celsius));
        if (!TextUtils.isEmpty(notes)) {
            body.append("\n");
            body.append(Res.getString(R.string.chat_notes));
            body.append(":");
            body.append(" ");
            body.append(notes);
        }
        return body.toString();
    }

}
