/*
 * Drives a chat message list: it holds the messages in order, picks a row layout per message kind,
 * and fills each row with text, a photo attachment or a tracker chart, plus date line, avatar and
 * bubble colors. Rows are bound in a fixed order: content first, then date and avatar, padding,
 * colors, and finally system-message handling, which can override visibility set earlier. Date
 * labels and padding depend on neighbouring messages, so prepending or replacing data triggers
 * rebinding of affected rows. Day boundaries and bubble colors are computed once in the
 * constructor and reused for every bind.
 */
package com.vl.coaching.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.ellator.progress.TrackerGraph;
import com.ellator.progress.charts.ChartDecoratorFactory;
import com.ellator.progress.charts.ChartUtils;
import com.vl.coaching.R;
import com.vl.coaching.messenger.model.MessageGraphModel;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Helps to populate messages list
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

    /**
     * Computed in int arithmetic; 1000*60*60*24*7 = 604,800,000, which fits below the int limit
     * before widening to long.
     */
    private static final long WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Created lazily by the add and insert methods, so it stays null until data arrives;
     * getItemCount treats null as zero rows.
     */
    private LinkedList<Message> messages;

    /**
     * Participants keyed by sender id; looked up with a null default, and a missing entry falls
     * back to system avatar and system colors.
     */
    private SparseArray<ChatParticipant> participants;

    // formatters
    private SimpleDateFormat dayFormatter;
    private SimpleDateFormat timeFormatter;
    private SimpleDateFormat oldMessagesDateFormatter;

    // static date time values for comparison
    private Calendar calendar;
    /**
     * Local midnight at construction time; formatDate compares send times against these three
     * bounds without recomputing them.
     */
    private long todayStart;
    private long yesterdayStart;
    /**
     * Start of today minus seven days; anything older gets the full date pattern instead of a
     * weekday name.
     */
    private long weekAgo;

    // static strings obtained from resources
    private String textAt;
    /**
     * Read once from resources in the constructor.
     */
    private String textToday;
    private String textYesterday;

    private AppCompatActivity activity;
    /**
     * Passed to every holder, which forwards text, image and chart clicks to it.
     */
    private AbsMessagesAdapter.OnMessageClickListener clickListener;

    /**
     * Reused by isSingleLine to measure text width without allocating per bind.
     */
    private Paint paint;
    private Rect textBounds;

    /**
     * Target width in pixels for photos and charts, also used to derive chart height.
     */
    private int resizeImageToWidth;

    private int messagePaddingNormal;
    /**
     * Zero padding used between stacked messages of the same group.
     */
    private int messagePaddingSequence;

    /**
     * Width left for bubble text after subtracting side margins, avatar margin, opposite margin
     * and bubble padding from the screen width.
     */
    private float maxTextLineWidth;

    /**
     * Optional colors parsed from preferences; null means keep the layout's default drawable or
     * text color.
     */
    private Integer coachMessageColor;
    private Integer patientMessageColor;
    private Integer systemMessageColor;
    private Integer coachMessageTextColor;
    private Integer patientMessageTextColor;
    private Integer systemMessageTextColor;

    /**
     * Everything depending on the clock, screen size or preferences is captured here, so a
     * long-lived adapter keeps the day boundaries from when it was created.
     */
    public MessagesAdapter(AppCompatActivity activity,
                           AbsMessagesAdapter.OnMessageClickListener onMessageClickListener) {
        this.activity = activity;
        clickListener = onMessageClickListener;

        participants = new SparseArray<>();

        // formatters
        dayFormatter = DateUtils.getFormatter("EEEE");
        timeFormatter = DateUtils.getTimeFormatter();
        oldMessagesDateFormatter = DateUtils.getFormatter("EEE, MMM dd");

        // calendar utils
        calendar = Calendar.getInstance();

        // Must run before any bind because the color fields stay null until parsed here.
        obtainChatColors();
        // init values from res
        textAt = Res.getString(R.string.general_at);
        textToday = Res.getString(R.string.general_today);
        textYesterday = Res.getString(R.string.general_yesterday);

        // prepare date comparing values
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The calendar was just truncated to midnight, so this is the start of the current day.
        todayStart = calendar.getTimeInMillis();
        weekAgo = todayStart - WEEK_IN_MILLIS;
        // Moving the same calendar back one day gives yesterday's midnight; the calendar is later
        // reused by needToShowDivider, which overwrites this state.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStart = calendar.getTimeInMillis();

        // max width of images and charts
        int displayH = Res.getDisplayMetrics().heightPixels;
        int displayW = Res.getDisplayMetrics().widthPixels;
        // Using the shorter side keeps the size stable across orientation; for a 1080x1920 display
        // this gives 1080, so images are resized to 648 pixels wide.
        int height = Math.min(displayH, displayW);
        resizeImageToWidth = (int) (height * 0.6F);

        // paddings
        messagePaddingNormal = Res.getDimensionPixelSize(R.dimen.margin_half);
        messagePaddingSequence = 0;

        // calc max width for text
        maxTextLineWidth = displayW
                - Res.getDimensionPixelSize(R.dimen.margin_half) * 2
                - Res.getDimensionPixelSize(R.dimen.message_avatar_margin)
                - Res.getDimensionPixelSize(R.dimen.message_opposite_margin)
                - Res.getDimensionPixelSize(R.dimen.message_padding_horizontal) * 2;

        // init text size calculation objects
        paint = new Paint();
        textBounds = new Rect();
    }

    /**
     * Appends one message at the end and notifies only that new position.
     */
    public void addMessage(Message message) {
        if (messages == null) {
            messages = new LinkedList<>();
        }

        messages.add(message);
        // With three messages already present, the new one lands at index 3, which is size minus
        // one.
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * The parameter shadows the field, so this.messages is the adapter list and messages is the
     * incoming batch.
     */
    public void addMessages(List<Message> messages) {
        if (this.messages == null) {
            this.messages = new LinkedList<>();
        }

        this.messages.addAll(messages);
        // Start index is the new size minus the batch size; adding 3 to 10 existing gives size 13
        // and an inserted range starting at 10 with count 3.
        notifyItemRangeInserted(this.messages.size() - messages.size(), messages.size());
    }

    /**
     * Prepends older messages; a null or empty list is ignored without notifying.
     */
    public void insertMessages(List<Message> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        boolean updated = false;

        if (messages == null) {
            messages = new LinkedList<>(list);
        } else {
            // Only when there were messages before does the former first row need a refresh.
            updated = messages.size() > 0;
            messages.addAll(0, list);
        }

        notifyItemRangeInserted(0, list.size());
        if (updated) {
            // The former first message now sits at index list.size(); it was bound at position 0,
            // where needToShowDivider always returns true, so its date label must be recomputed
            // against its new predecessor.
            notifyItemChanged(list.size());
        }
    }

    /**
     * Replaces the whole list with a copy, so later changes to the caller's list do not reach the
     * adapter, and redraws every row.
     */
    public void setMessages(List<Message> messages) {
        this.messages = new LinkedList<>(messages);

        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when there is no data or the position is outside the list.
     */
    public Message getMessage(int position) {
        if (messages == null || position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view;
        switch (viewType) {
            case Message.Type.INCOMING:
                view = inflater.inflate(R.layout.row_message_incoming, viewGroup, false);
                break;
            case Message.Type.OUTGOING:
                view = inflater.inflate(R.layout.row_message_outgoing, viewGroup, false);
                break;
            case Message.Type.INCOMING_ATTACHMENT:
                view = inflater.inflate(R.layout.row_message_attachement_incoming, viewGroup, false);
                break;
            case Message.Type.OUTGOING_ATTACHMENT:
                view = inflater.inflate(R.layout.row_message_attachement_outgoing, viewGroup, false);
                break;
            case Message.Type.INCOMING_GRAPH:
                view = inflater.inflate(R.layout.row_message_chart_incoming, viewGroup, false);
                break;
            default:
                view = inflater.inflate(R.layout.row_message_chart_incoming, viewGroup, false);
        }

        // The holder looks up its child views by id, so fields missing from the chosen layout end
        // up null.
        return new MessageHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // The binding steps below run in sequence on the same holder, and each later step may
        // change visibility or colors set by an earlier one.
        Message message = messages.get(position);

        int type = getItemViewType(position);
        if (type == Message.Type.INCOMING
                || type == Message.Type.OUTGOING) {
            bindTextMessage(message, holder);
        } else if (type == Message.Type.INCOMING_ATTACHMENT
                || type == Message.Type.OUTGOING_ATTACHMENT) {
            bindMessageWithAttachment(message, holder);
        } else if (type >= 5){
            bindMessageWithChart(message, holder);
        }

        // show date and avatar
        bindMessageDateAndAuthorInfo(message, holder, position);

        // update padding depend on message type
        updateMessagePadding(message, holder, position);

        // colorize chat bubbles, if needed
        updateIncomingMessageTextColor(message, holder.text);
        // Both color steps receive holder.text, which is null in layouts without a text view, and
        // both skip work in that case.
        updateIncomingMessageBackgroundColor(message, holder.text);

        // handle system messages
        handleSystemMessage(message, holder, position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0:messages.size();
    }

    /**
     * Graph messages get a view type of their message type times 100 plus the tracker type, so
     * each tracker's chart rows are recycled only among themselves.
     */
    @Override
    public int getItemViewType(int position) {
        // graph messages get a view type per tracker type
        if (messages.get(position).getType()==Message.Type.INCOMING_GRAPH){
            // The cast requires every message of this type to be a MessageGraphModel.
            return messages.get(position).getType()*100 + ((MessageGraphModel)messages.get(position)).getTrackerGraph().getTrackerType();
        }
        return messages.get(position).getType();
    }

    protected Message getItem(int position) {
        return messages.get(position);
    }

    /**
     * Replacing participants changes avatars, coach markers and colors, so every current row is
     * rebound.
     */
    public void setParticipants(SparseArray<ChatParticipant> participants) {
        this.participants = participants;
        notifyItemRangeChanged(0, getItemCount());
    }

    private void bindTextMessage(Message message, MessageHolder holder) {
        String messageTxt = message.getText();
        holder.text.setText(messageTxt);
    }

    /**
     * Only the first attachment is shown, and only when its type is "photo"; other types leave the
     * image view untouched.
     */
    private void bindMessageWithAttachment(Message message, MessageHolder holder) {
        List<?> attachments = message.getAttachments();
        if (attachments == null || attachments.size() < 1) {
            return;
        }

        ChatAttachment attachment = (ChatAttachment) attachments.get(0);

        if (attachment.getType() != null) {
            switch (attachment.getType()) {
                case "photo":
                    displayImage(holder.image, attachment.getUrl());
                    break;
            }
        }
    }

    /**
     * Non-graph messages are ignored; graph data is prepared and drawn for the "Week" period only.
     */
    private void bindMessageWithChart(Message message, final MessageHolder holder) {
        if (message instanceof MessageGraphModel) {
            TrackerGraph trackerGraph = ((MessageGraphModel) message).getTrackerGraph();
            trackerGraph.prepareData(activity, ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), false));
            float limitMax;
            float limitMin;
            // Without a weekly graph both axis limits fall back to 0.
            limitMin = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMinValue();
            limitMax = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMaxValue();
            ViewGroup.LayoutParams params = holder.chart.getLayoutParams();
            params.width = resizeImageToWidth;
            // Height is 57% of the shared width; a 648-pixel width gives a 369-pixel high chart
            // after truncation.
            params.height = (int) (resizeImageToWidth * 0.57);

            holder.chart.setLayoutParams(params);
            holder.chart.setNoDataText(ChartUtils.getTextNoLogs(activity, trackerGraph.getTrackerType(), "Week"));
            ChartUtils.displayChart(activity, holder.chart, trackerGraph.getData("Week"),
                    "Week", trackerGraph.getGoal(), ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), true),
                    false, limitMin, limitMax, message.getDateSent());
        }
    }

    /**
     * Messages with a positive stack position continue a group, so only the first of a group shows
     * avatar and date.
     */
    private void bindMessageDateAndAuthorInfo(Message message, MessageHolder holder, int position) {
        if (message.getPositionInStack() > 0) {
            holder.avatar.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            long timeMillis = message.getDateSent();
            // The full day label appears when the day changes from the previous row; otherwise
            // today's messages show only the time.
            boolean showDateDivider = needToShowDivider(position);
            holder.date.setText(formatDate(timeMillis, showDateDivider));

            holder.avatar.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the divider's space in the layout for group heads.
            holder.divider.setVisibility(View.INVISIBLE);

            // cancel previous avatar request
            CustomPicassoProvider.getInstance().get().cancelRequest(holder.avatar);

            // Outgoing rows show the current user's avatar; all other rows look up the sender
            // among participants.
            if (Message.Type.OUTGOING == message.getType()
                    || Message.Type.OUTGOING_ATTACHMENT == message.getType()) {
                // set current user avatar
                displayUserAvatar(holder.avatar);
            } else {
                // set opponent User avatar
                displayParticipantAvatar(message.getSenderId(), holder.avatar);
            }
        }

        // Reset to GONE first so a recycled holder does not keep a marker; it is shown only beside
        // a visible avatar whose participant type is 2 or 4.
        if (holder.circleCoach != null) {
            holder.circleCoach.setVisibility(View.GONE);
            if (holder.avatar.getVisibility() == View.VISIBLE) {
                ChatParticipant participant = participants.get(message.getSenderId(), null);
                if (participant != null
                        && (2 == participant.getType() ||
                        4 == participant.getType())) {
                    holder.circleCoach.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stacked messages drop their top padding to join the group above; a group head followed by a
     * stacked message also drops its bottom padding when its text fits on one line.
     */
    private void updateMessagePadding(Message message, MessageHolder holder, int position) {
        if (message.getPositionInStack() > 0) {
            holder.itemView.setPadding(0, messagePaddingSequence, 0, messagePaddingNormal);
        } else {
            if (needToUpdateFirstInSequenceMessagePadding(message, holder, position)) {
                holder.itemView.setPadding(0, messagePaddingNormal, 0, messagePaddingSequence);
            } else {
                holder.itemView.setPadding(0, messagePaddingNormal, 0, messagePaddingNormal);
            }
        }
    }

    /**
     * True only when the next row continues this group and this row's non-empty text measures as a
     * single line.
     */
    private boolean needToUpdateFirstInSequenceMessagePadding(Message message, MessageHolder holder, int position) {
        int nextMessagePosition = position + 1;
        if (nextMessagePosition < messages.size()
                && messages.get(nextMessagePosition).getPositionInStack() > 0) {
            String messageText = message.getText();
            if (holder.text != null
                    && !TextUtils.isEmpty(messageText)
                    && isSingleLine(holder.text, messageText)) {
                return true;
            }
        }

        return false;
    }

    private void displayUserAvatar(ImageView imageView) {
        // Falls back to the default thumbnail when no photo URL is stored in preferences.
        String avatarUrl = Prefs.getString("photourl key", null);
        if (avatarUrl == null) {
            imageView.setImageResource(R.drawable.thumbnail);
        } else {
            displayAvatar(imageView, avatarUrl);
        }
    }

    /**
     * Unknown senders and participants of type 3 get the system avatar; everyone else loads their
     * avatar URL.
     */
    private void displayParticipantAvatar(int participantId, ImageView imageView) {
        ChatParticipant participant = participants.get(participantId, null);

        if (participant == null) {
            imageView.setImageResource(R.drawable.ic_system_avatar);
        } else if (3 == participant.getType()) {
            imageView.setImageResource(R.drawable.ic_system_avatar);
        } else {
            displayAvatar(imageView, participant.getAvatarUrl());
        }
    }

    /**
     * The same thumbnail serves as placeholder and error image, and the loaded picture is cropped
     * into a circle.
     */
    private void displayAvatar(ImageView imageView, String url) {
        CustomPicassoProvider.getInstance().get()
                .load(url)
                .placeholder(R.drawable.thumbnail)
                .error(R.drawable.thumbnail)
                .transform(Transformations.intoCircle())
                .into(imageView);
    }

    private void displayImage(ImageView imageView, String url) {
        // Cancelling first stops a slower request for a previously bound message from landing in
        // this recycled view.
        CustomPicassoProvider.getInstance().get().cancelRequest(imageView);

        CustomPicassoProvider.getInstance().get()
                .load(url)
                .transform(Transformations.roundCorners(Res.get()))
                .resize(resizeImageToWidth, 0)
                .placeholder(R.drawable.placeholder_adapter_image)
                .into(imageView);
    }

    /**
     * Text and link colors follow the sender's participant type: 0 and 3 use the system color, 2
     * and 4 the coach color, 1 the patient color, and unknown senders the system color; a null
     * configured color leaves the current colors unchanged.
     */
    private void updateIncomingMessageTextColor(Message message, TextView messageText) {
        if (messageText != null) {
            ChatParticipant participant = participants.get(message.getSenderId(), null);
            if (participant != null) {
                switch (participant.getType()) {
                    case 0:
                    case 3:
                        if (systemMessageTextColor != null) {
                            messageText.setTextColor(systemMessageTextColor);
                            messageText.setLinkTextColor(systemMessageTextColor);
                        }
                        break;

                    case 2:
                    case 4:
                        if (coachMessageTextColor != null) {
                            messageText.setTextColor(coachMessageTextColor);
                            messageText.setLinkTextColor(coachMessageTextColor);
                        }
                        break;

                    case 1:
                        if (patientMessageTextColor != null) {
                            messageText.setTextColor(patientMessageTextColor);
                            messageText.setLinkTextColor(patientMessageTextColor);
                        }
                        break;
                }
            } else {
                if (systemMessageTextColor != null) {
                    messageText.setTextColor(systemMessageTextColor);
                    messageText.setLinkTextColor(systemMessageTextColor);
                }
            }
        }
    }

    /**
     * Background choice has a fixed priority: a "MessageColor" property wins, then a non-empty
     * "Tracker" property, then the sender's participant type.
     */
    private void updateIncomingMessageBackgroundColor(Message message, TextView messageText) {
        if (messageText != null && message != null) {
            if (message.getProperties() != null && message.getProperties().containsKey("MessageColor")) {
                // Resetting to the incoming drawable first gives the tint a known base, even on a
                // recycled row.
                messageText.setBackgroundResource(R.drawable.bg_message_incoming);
                Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
                String color = message.getProperties().get("MessageColor");
                try {
                    // The property is expected as hex digits without '#'; Color.parseColor accepts
                    // forms such as RRGGBB or AARRGGBB once the '#' is prepended.
                    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor(String.format("#%s", color))));
                } catch (IllegalArgumentException e) {
                    // invalid color value, keep the default tint
                }
                messageText.setBackground(wrappedDrawable);
            } else if (message.getProperties() != null
                    && !TextUtils.isEmpty(message.getProperties().get("Tracker"))) {
                updateIncomingTrackerMessageBackgroundColor(message, messageText);
            } else {
                // With no property overrides, the bubble style follows the participant type,
                // mirroring the text color mapping.
                ChatParticipant participant = participants.get(message.getSenderId(), null);
                if (participant != null) {
                    switch (participant.getType()) {
                        case 0:
                        case 3:
                            if (systemMessageColor == null) {
                                messageText.setBackgroundResource(R.drawable.bg_message_system);
                            } else {
                                // With a configured system color, the current background is tinted
                                // rather than replaced by the system drawable.
                                Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
                                DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(systemMessageColor));
                                messageText.setBackground(wrappedDrawable);
                            }
                            break;
                        case 2:
                        case 4: {
                            messageText.setBackgroundResource(R.drawable.bg_message_incoming);
                            Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
                            // Coach bubbles reset to the incoming bubble and clear any tint left
                            // by a recycled holder.
                            DrawableCompat.setTintList(wrappedDrawable, null);
                            messageText.setBackground(wrappedDrawable);
                            break;
                        }
                        case 1:
                            if (patientMessageColor == null) {
                                messageText.setBackgroundResource(R.drawable.bg_message_outgoing);
                            } else {
                                Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
                                DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(patientMessageColor));
                                messageText.setBackground(wrappedDrawable);
                            }
                            break;
                    }
                } else {
                    // Senders missing from participants are styled like system messages.
                    if (systemMessageColor == null) {
                        messageText.setBackgroundResource(R.drawable.bg_message_system);
                    } else {
                        Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
                        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(systemMessageColor));
                        messageText.setBackground(wrappedDrawable);
                    }
                }
            }
        }
    }

    /**
     * Tints the current background by the "Tracker" property value; "Food" and "WEIGHT" map to
     * resource colors, and any other value keeps color 0.
     */
    private void updateIncomingTrackerMessageBackgroundColor(Message message, TextView messageText) {
        int color = 0;
        switch (message.getProperties().get("Tracker")) {
            case "Food":
                color = Res.getColor(R.color.platform_food_tracker_color);
                break;
            case "WEIGHT":
                color = Res.getColor(R.color.platform_weight_tracker_color);
                break;
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(messageText.getBackground());
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        messageText.setBackground(wrappedDrawable);
    }

    /**
     * Applies only to incoming text rows; without a "SystemMessageType" property the text is
     * simply made visible again, undoing a hide from an earlier bind of this holder.
     */
    private void handleSystemMessage(Message message, MessageHolder holder, int position) {
        if (isIncomingTextMessage(position)) {
            if (message.getProperties() == null || message.getProperties().get("SystemMessageType") == null) {
                holder.text.setVisibility(View.VISIBLE);
                return;
            }

            // The property holds a numeric string that is compared against the system message type
            // constants.
            int type = Integer.valueOf(message.getProperties().get("SystemMessageType"));
            switch (type) {
                // these system messages show their text in the date line only
                case Message.SystemMessageType.COACH_ADDED_TO_CHAT:
                case Message.SystemMessageType.COACH_DELETED_FROM_CHAT:
                    holder.avatar.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.text.setVisibility(View.GONE);
                    holder.date.setVisibility(View.VISIBLE);
                    holder.date.setText(message.getText());
                    break;
                default:
                    holder.text.setVisibility(View.VISIBLE);

            }
        }
    }

    // helper methods
    private String formatDate(long timeMillis, boolean showDate) {
        Date date = new Date(timeMillis);
        boolean today = false;

        String dayString;
        if (timeMillis >= todayStart) {
            dayString = textToday;
            today = true;
        } else if (timeMillis >= yesterdayStart) {
            dayString = textYesterday;
        } else if (timeMillis < weekAgo) {
            dayString = oldMessagesDateFormatter.format(date) + ",";
        } else {
            dayString = dayFormatter.format(date);
        }

        // The day label plus the time; used whenever a divider is needed or the message is not
        // from today.
        String oldDateFormat = dayString + " " + timeFormatter.format(date);

        // for all dates we show time
        String timeString = timeFormatter.format(date);

        // if new date is from different day - we show complete day info
        String divider;
        // A message from today without a day change shows only its time, for example the time
        // alone rather than the today label followed by the time.
        if (showDate) {
            divider = oldDateFormat;
        } else if (today) {
            divider = timeString;
        } else {
            divider = oldDateFormat;
        }

        return divider;
    }

    /**
     * The first row always shows its day; other rows show it when their day of year differs from
     * the previous row's.
     */
    private boolean needToShowDivider(int position) {
        if (position == 0) {
            return true;
        }

        Message currentMessage = messages.get(position);
        Message prevMessage = messages.get(position - 1);

        // Reuses the shared calendar, overwriting its time for each comparison.
        calendar.setTimeInMillis(currentMessage.getDateSent());
        int currentMessageDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(prevMessage.getDateSent());
        int prevMessageDay = calendar.get(Calendar.DAY_OF_YEAR);

        return currentMessageDay != prevMessageDay;
    }

    private boolean isTextMessage(int position) {
        int viewType = getItemViewType(position);
        return viewType == Message.Type.INCOMING
                || viewType == Message.Type.OUTGOING;
    }

    private boolean isIncomingTextMessage(int position) {
        int viewType = getItemViewType(position);
        return viewType == Message.Type.INCOMING;
    }

    /**
     * Estimates line count from the text's pixel width at the view's text size; for example, 300
     * pixels of text against a 600-pixel limit gives ceil(0.5) = 1 line.
     */
    private boolean isSingleLine(TextView textView, String text) {
        float textSize = textView.getTextSize();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        double numberOfLines = Math.ceil(textBounds.width() / maxTextLineWidth);
        // A newline adds a line, so that same 300-pixel text containing "\n" counts as 2 lines and
        // is not single-line.
        if (text.contains("\n")) {
            numberOfLines += 1;
        }

        return numberOfLines <= 1;
    }

    /**
     * Inner class, so it can read the adapter's activity and call getItem for the clicked
     * position.
     */
    class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        ImageView avatar;
        ImageView image;
        ImageView circleCoach;
        TextView text;
        TextView date;
        View divider;
        CombinedChart chart;
        AbsMessagesAdapter.OnMessageClickListener clickListener;

        MessageHolder(View itemView, AbsMessagesAdapter.OnMessageClickListener clickListener) {
            super(itemView);

            this.itemView = itemView;
            this.clickListener = clickListener;

            // Any of these lookups returns null when the inflated layout has no view with that id.
            divider = itemView.findViewById(R.id.divider);
            date = (TextView) itemView.findViewById(R.id.date_time);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            text = (TextView) itemView.findViewById(R.id.text);
            image = (ImageView) itemView.findViewById(R.id.image);
            circleCoach = (ImageView) itemView.findViewById(R.id.circleCoach);
            chart = (CombinedChart) itemView.findViewById(R.id.chart);

            // Chart styling is applied once when the holder is created rather than on every bind.
            if (chart != null) {
                chart.getDescription().setEnabled(false);
                chart.setNoDataText((activity.getString(R.string.general_no_log_yet)));
                chart.setBorderColor(ThemeUtils.getColor(activity, R.color.progress_graph_type_color));
                chart.setDoubleTapToZoomEnabled(false);
                chart.setOnClickListener(this);
            }

            if (text != null) {
                text.setOnClickListener(this);
            }
            if (image != null) {
                image.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (text != null && v.getId() == text.getId()) {
                clickListener.onMessageClicked(getItem(getAdapterPosition()));
            } else if (image != null && v.getId() == image.getId()) {
                clickListener.onAttachmentClicked(getItem(getAdapterPosition()));
            } else {
                clickListener.onGraphClicked(getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Each preference holds hex digits without '#'; a missing or empty value leaves its field
     * null, and a value that fails to parse also resets the field to null.
     */
    private void obtainChatColors() {
        String colorValue = Prefs.getString("CHAT_SYSTEM_MESSAGE_COLOR", null);
        String coachColorValue = Prefs.getString("CHAT_COACH_MESSAGE_COLOR", null);
        String patientColorValue = Prefs.getString("CHAT_PATIENT_MESSAGE_COLOR", null);
        String systemTextColorValue = Prefs.getString("CHAT_SYSTEM_MESSAGE_TEXT_COLOR", null);
        String coachTextColorValue = Prefs.getString("CHAT_COACH_MESSAGE_TEXT_COLOR", null);
        String patientTextColorValue = Prefs.getString("CHAT_PATIENT_MESSAGE_TEXT_COLOR", null);

        if (!TextUtils.isEmpty(colorValue)){
            try {
                systemMessageColor = Color.parseColor(String.format("#%s", colorValue));
            } catch (Exception e){
                systemMessageColor = null;
            }
        }
        if (!TextUtils.isEmpty(coachColorValue)){
            try {
                coachMessageColor = Color.parseColor(String.format("#%s", coachColorValue));
            } catch (Exception e){
                coachMessageColor = null;
            }
        }
        if (!TextUtils.isEmpty(patientColorValue)){
            try{
                patientMessageColor = Color.parseColor(String.format("#%s", patientColorValue));
            } catch (Exception e) {
                patientMessageColor = null;
            }
        }
        if (!TextUtils.isEmpty(systemTextColorValue)){
            try {
                systemMessageTextColor = Color.parseColor(String.format("#%s", systemTextColorValue));
            } catch (Exception e) {
                systemMessageTextColor = null;
            }
        }
        if (!TextUtils.isEmpty(coachTextColorValue)) {
            try {
                coachMessageTextColor = Color.parseColor(String.format("#%s", coachTextColorValue));
            } catch (Exception e) {
                coachMessageTextColor = null;
            }
        }
        if (!TextUtils.isEmpty(patientTextColorValue)) {
            try {
                patientMessageTextColor = Color.parseColor(String.format("#%s", patientTextColorValue));
            } catch (Exception e) {
                patientMessageTextColor = null;
            }
        }
    }
}
