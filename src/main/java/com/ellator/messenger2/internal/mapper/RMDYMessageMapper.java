/*
 * Converts server chat messages into app Message objects, and outgoing Message objects back into
 * send models. messagesFromRMDYMessage runs each response through messageFromRMDYMessage, which
 * picks the type from the sender and the CustomData DataType, normalizes the text and attaches a
 * photo or file built by parseAttachmentFromData. chatbotHandling then adds parsed chatbot data
 * with an animation duration based on word count. fromModelMessage goes the other way: it sends
 * stored properties as custom data or, when there are none, derives custom data from the
 * attachments. All methods are static and keep no state.
 */
package com.ellator.messenger2.internal.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quickblox.core.helper.CollectionsUtil;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Utils;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.messenger2.internal.model.RMDYMessageResponse;
import com.ellator.messenger2.internal.model.RMDYMessageSendModel;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.ChatbotDataModel;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.MessageGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class RMDYMessageMapper {

    private static final String TAG = "RMDYMessageMapper";
    private static final String SPACE = " ";

    /**
     * Direction comes from comparing the response sender with the user id in domainSettings: if
     * they are equal, the message is outgoing.
     */
    private static Message messageFromRMDYMessage(Context context, ChatConnection.DomainSettings domainSettings, RMDYMessageResponse rmdyMessageResponse) {
        Message message;
        int senderId = domainSettings.getUserId();
        // The null check must come first because getMessageDataType reads customData without a
        // guard. DataType 4 builds a MessageGraph from the Data string.
        if (rmdyMessageResponse.getCustomData() != null && RMDYMessageResponse.DataType.CHART == getMessageDataType(rmdyMessageResponse)) {
            MessageGraph messageGraph = new MessageGraph();
            String chartData = rmdyMessageResponse.getCustomData().get(RMDYMessageResponse.CustomDataContract.DATA);
            messageGraph.setTrackerGraphModel(chartData);
            Timber.tag(TAG).d("MessageGraph:" + messageGraph.getGraphModel());
            // outgoing : incoming report
            messageGraph.setType(senderId == rmdyMessageResponse.getSenderId() ? Message.Type.OUTGOING_GRAPH : Message.Type.INCOMING_GRAPH);
            message = messageGraph;
        } else {
            message = new Message();
            // Only checks that Data is non-empty, not the DataType. Any DataType other than 5, 6
            // or 7 with Data set, such as 2 or 1, therefore gets an ATTACHMENT type.
            boolean isImageData = !CollectionsUtil.isEmpty(rmdyMessageResponse.getCustomData()) && !TextUtils.isEmpty(rmdyMessageResponse.getCustomData().get(RMDYMessageResponse.CustomDataContract.DATA));
            if (isImageData) {
                // DataType is compared as a string here. Exactly "6" or "7" clears the flag, and
                // the message falls to the plain OUTGOING or INCOMING type while keeping its
                // properties.
                isImageData = !"6".equals(rmdyMessageResponse.getCustomData().get(RMDYMessageResponse.CustomDataContract.DATA_TYPE)) &&
                        !"7".equals(rmdyMessageResponse.getCustomData().get(RMDYMessageResponse.CustomDataContract.DATA_TYPE));
            }
            // File types need both the flag and DataType 5. DataType 5 with empty Data ends up as
            // a plain text type.
            if (isImageData && RMDYMessageResponse.DataType.FILE == getMessageDataType(rmdyMessageResponse)) {
                // outgoing : incoming file attachment
                message.setType(senderId == rmdyMessageResponse.getSenderId() ? Message.Type.OUTGOING_FILE : Message.Type.INCOMING_FILE);
            } else {
                // outgoing (image 4, text 2) : incoming (image 3, text 1)
                message.setType(senderId == rmdyMessageResponse.getSenderId() ?
                        (isImageData ? Message.Type.OUTGOING_ATTACHMENT : Message.Type.OUTGOING) :
                        isImageData ? Message.Type.INCOMING_ATTACHMENT : Message.Type.INCOMING);
            }
        }
        message.setId(String.valueOf(rmdyMessageResponse.getId()));
        message.setDialogId(String.valueOf(rmdyMessageResponse.getOwnerUserID()));
        message.setDateSent(rmdyMessageResponse.getSentDate().getTime());
        String text = rmdyMessageResponse.getText();
        if (!TextUtils.isEmpty(text)) {
            // These are literal backslash sequences: backslash-r is dropped and backslash-n
            // becomes a real newline. The characters a, backslash, r, backslash, n, b come out as
            // "a" and "b" on two lines.
            text = text.replace("\\r", "");
            text = text.replace("\\n", "\n");
        }
        message.setText(text);
        message.setRead(rmdyMessageResponse.isReadByCoach());
        message.setSenderAvatar(rmdyMessageResponse.getSenderAvatar());
        message.setSenderId(rmdyMessageResponse.getSenderId());
        message.setSenderFirstName(rmdyMessageResponse.getSenderFirstName());
        // The raw custom data is kept as properties, which fromModelMessage reuses as custom data
        // when they are non-empty.
        message.setProperties(rmdyMessageResponse.getCustomData());
        // Returns null when there is no custom data or the DataType is not 2, 3 or 5; otherwise
        // the message gets exactly one attachment.
        ChatAttachment attchment = parseAttachmentFromData(rmdyMessageResponse, domainSettings);
        if (attchment != null) {
            // Only file types are checked, since only DataType 5 attachments get a name; the local
            // path comes from Utils.getPath on that name.
            if (((message.getType() == Message.Type.INCOMING_FILE) || (message.getType() == Message.Type.OUTGOING_FILE))
                    && Utils.getPath(context, attchment.getName()).exists()) {
                // file is already downloaded
                attchment.setFileStatus(ChatAttachment.FileStatus.DOWNLOADED);
            }
            List<ChatAttachment> attachments = new ArrayList<>();
            attachments.add(attchment);
            message.setAttachments(attachments);
        }
        return message;
    }

    /**
     * Produces one message per response, in input order. Chatbot parsing errors are printed and
     * swallowed, so the message is still added without chatbot data.
     */
    public static List<Message> messagesFromRMDYMessage(Context context, ChatConnection.DomainSettings domainSettings, List<RMDYMessageResponse> QBMessages) {
        List<Message> messages = new ArrayList<>(QBMessages.size());
        for (RMDYMessageResponse rmdyMessageResponse : QBMessages) {
            Message message = messageFromRMDYMessage(context, domainSettings, rmdyMessageResponse);
            try {
                chatbotHandling(message, rmdyMessageResponse.getCustomData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            messages.add(message);
        }
        return messages;
    }

    /**
     * Runs only for DataType "6" with non-empty Data. If Data is set but DataType is missing,
     * equals throws NullPointerException, which the caller catches.
     */
    private static void chatbotHandling(Message message, Map<String, String> customData) throws Exception {
        if (customData == null)
            return;
        if (!Strings.isEmpty(customData.get(RMDYMessageResponse.CustomDataContract.DATA)) &&
                customData.get(RMDYMessageResponse.CustomDataContract.DATA_TYPE).equals("6")) {
            String data = customData.get(RMDYMessageResponse.CustomDataContract.DATA);
            // Data holds chatbot JSON; if it is malformed, Gson throws and the message is left
            // without chatbot data.
            ChatbotDataModel chatbotDataModel = new GsonBuilder().create().fromJson(data, ChatbotDataModel.class);
            long animationDuration = getAnimationDuration(message.getText());
            chatbotDataModel.setAnimationDuration(animationDuration);
            message.setChatbotData(chatbotDataModel);
        }
    }

    /**
     * Maps word count to a delay in milliseconds: under 5 words gives 1700, 5 to 10 words gives
     * 3000, and more gives 4000. Empty or null text gives 0. "see you at the gym" has 5 words, so
     * it gets 3000.
     */
    private static long getAnimationDuration(String text) {
        long timeInMillis = 0;
        if (Strings.isEmpty(text))
            return timeInMillis;
        // Splitting on one space counts the empty tokens between repeated spaces, so "a  b" counts
        // as 3; trailing spaces add nothing.
        String[] words = text.split(SPACE);
        int lengthText = words.length;
        if (lengthText < 5) {
            timeInMillis = 1700;
        } else if (lengthText <= 10) {
            timeInMillis = 3000;
        } else {
            timeInMillis = 4000;
        }
        return timeInMillis;
    }

    /**
     * Applies the same literal backslash normalization as incoming text, and always sets message
     * type 1.
     */
    public static RMDYMessageSendModel fromModelMessage(Message message) {
        RMDYMessageSendModel rmdyMessage = new RMDYMessageSendModel();
        String text = message.getText();
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\\r", "");
            text = text.replace("\\n", "\n");
        }
        rmdyMessage.setText(text);
        rmdyMessage.setMsgType(1);
        // Properties take precedence. Attachment-derived data is used only when properties are
        // empty and the derived map is non-empty; otherwise custom data is not set.
        if (!CollectionsUtil.isEmpty(message.getProperties())) {
            rmdyMessage.setCustomData(message.getProperties());
        } else {
            Map<String, String> data = parseAttachmenToCustomData(message);
            if (!CollectionsUtil.isEmpty(data)) {
                rmdyMessage.setCustomData(data);
            }
        }
        return rmdyMessage;
    }

    /**
     * Every attachment writes the same two keys, so only the last photo or file counts. A photo
     * with id a followed by a file with id b gives DataType "5" and Data b. Other attachment types
     * are skipped.
     */
    private static Map<String, String> parseAttachmenToCustomData(Message message) {
        Map<String, String> data = new HashMap<>();
        List<ChatAttachment> chatAttachments = message.getAttachments();
        if (!CollectionsUtil.isEmpty(chatAttachments)) {
            for (ChatAttachment chatAttachment : chatAttachments) {
                if ("photo".equals(chatAttachment.getType())) {
                    data.put(RMDYMessageResponse.CustomDataContract.DATA_TYPE, String.valueOf(RMDYMessageResponse.DataType.ATTACHMENT));
                    data.put(RMDYMessageResponse.CustomDataContract.DATA, chatAttachment.getId());
                } else if ("file".equals(chatAttachment.getType())) {
                    data.put(RMDYMessageResponse.CustomDataContract.DATA_TYPE, String.valueOf(RMDYMessageResponse.DataType.FILE));
                    data.put(RMDYMessageResponse.CustomDataContract.DATA, chatAttachment.getId());
                }
            }
        }
        return data;
    }

    /**
     * Types 2 and 3 become photos with a URL but no name, and type 5 becomes a file named by Data.
     * Any other type returns null, including the default after a failed parse.
     */
    private static ChatAttachment parseAttachmentFromData(RMDYMessageResponse rmdyMessageResponse, ChatConnection.DomainSettings domainSettings) {
        ChatAttachment chatAttachment = new ChatAttachment();
        Map<String, String> properties = rmdyMessageResponse.getCustomData();
        if (properties == null) {
            return null;
        }
        Timber.i("properties.get data" + properties.get(RMDYMessageResponse.CustomDataContract.DATA));
        int dataType = getMessageDataType(rmdyMessageResponse);
        switch (dataType) {
            case RMDYMessageResponse.DataType.ATTACHMENT:
            case RMDYMessageResponse.DataType.EXT_ATTACHMENT:
                chatAttachment.setContentType("photo");
                chatAttachment.setType("photo");
                chatAttachment.setUrl(RMDYChatApiUtils.fullAttachUrl(domainSettings.getApiDomain(), properties.get(RMDYMessageResponse.CustomDataContract.DATA)));
                break;
            case RMDYMessageResponse.DataType.FILE:
                chatAttachment.setContentType("file");
                chatAttachment.setType("file");
                chatAttachment.setName(properties.get(RMDYMessageResponse.CustomDataContract.DATA));
                chatAttachment.setUrl(RMDYChatApiUtils.fullAttachUrl(domainSettings.getApiDomain(), properties.get(RMDYMessageResponse.CustomDataContract.DATA)));
                break;
            default:
                return null;
        }
        return chatAttachment;
    }

    /**
     * A missing or non-numeric DataType makes parseInt throw NumberFormatException, which is
     * logged and leaves the default 1 (TEXT). customData must not be null.
     */
    private static int getMessageDataType(RMDYMessageResponse rmdyMessageResponse) {
        String dataTypeString = rmdyMessageResponse.getCustomData().get(RMDYMessageResponse.CustomDataContract.DATA_TYPE);
        int dataType = 1;
        try {
            dataType = Integer.parseInt(dataTypeString);
        } catch (NumberFormatException e) {
            Timber.tag(TAG).d("Erroe getMessageDataType", e);
        }
        return dataType;
    }
}
