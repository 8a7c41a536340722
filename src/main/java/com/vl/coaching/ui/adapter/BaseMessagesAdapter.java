/*
 * Binds chat messages to RecyclerView rows on top of AbsMessagesAdapter. It picks a row layout for
 * each message type and styles each row's bubble, text and avatar. Colors are read from stored
 * preferences once, in the constructor. At bind time, per-message colors, participant types and
 * sender ids choose among those colors. The overridden hooks supply avatars, colors, chart content
 * and resource ids to the superclass's binding, while the add and insert methods change the shared
 * listData and notify the matching positions so the RecyclerView stays in step.
 */
package com.vl.coaching.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.ellator.core.models.ChatParticipant;
import com.vl.coaching.util.UI;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.ellator.messenger2.ui.RoundedView;
import com.ellator.progress.TrackerGraph;
import com.ellator.progress.charts.ChartDecoratorFactory;
import com.ellator.progress.charts.ChartUtils;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.messenger.model.MessageGraphModel;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.ChartViewImageSender;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.ThemeUtils;
import com.vl.coaching.util.Utils;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class BaseMessagesAdapter extends AbsMessagesAdapter<BaseMessagesAdapter.MessageHolder> {
    private static final String TAG = "BaseMessagesAdapter";

    public BaseMessagesAdapter(AppCompatActivity activity, OnMessageClickListener clickListener) {
        super(activity.getResources(), clickListener);
        this.activity = activity;
        // obtainChatColors runs before any row can bind, so the color fields hold preference
        // values from the start.
        obtainChatColors();

        this.textAt = Res.getString(R.string.general_at);
        textToday = Res.getString(R.string.general_today);
        textYesterday = Res.getString(R.string.general_yesterday);
        messagePaddingNormal = Res.getDimensionPixelSize(R.dimen.margin_half);
        messagePaddingSequence = 0;
        // The width is the screen width less both half margins, the avatar margin, the opposite
        // margin and both horizontal paddings. With a 1080 px screen, 16 px half margin, 48 px
        // avatar margin, 40 px opposite margin and 12 px padding, it is 1080 - 32 - 48 - 40 - 24 =
        // 936 px.
        maxTextLineWidth = Res.getDisplayMetrics().widthPixels
                - (Res.getDimensionPixelSize(R.dimen.margin_half) * 2)
                - Res.getDimensionPixelSize(R.dimen.message_avatar_margin)
                - Res.getDimensionPixelSize(R.dimen.message_opposite_margin)
                - (Res.getDimensionPixelSize(R.dimen.message_padding_horizontal) * 2);
    }

    /**
     * Equals 604,800,000 ms; the product is computed in int arithmetic and stays below
     * Integer.MAX_VALUE.
     */
    private static final long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000;

    private final String textAt;
    /**
     * Maps sender id to participant. It starts empty, so lookups return null and rows show the
     * default avatar until setParticipants supplies data.
     */
    private SparseArray<ChatParticipant> participants = new SparseArray<>();

    /**
     * Nullable color fields filled by obtainChatColors; the text color setters skip a null value
     * and leave the view's current color.
     */
    protected Integer systemMessageColor;
    protected Integer coachMessageColor;
    protected Integer patientMessageColor;

    protected Integer systemMessageIconColor;

    protected Integer systemMessageTextColor;
    protected Integer coachMessageTextColor;
    protected Integer patientMessageTextColor;

    /**
     * Each listed message type maps to its own row layout, and any type not listed falls back to
     * the incoming chart layout, so a view is always inflated. All types share MessageHolder,
     * whose lookups leave null fields for views a layout lacks.
     */
    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        Timber.tag("AbsMessageAdapter").e("onCreateViewHolder for: %d", viewType);
        switch (viewType) {
            case Message.Type.INCOMING:
                itemView = inflater.inflate(R.layout.row_message_incoming, parent, false);
                break;
            case Message.Type.OUTGOING:
                itemView = inflater.inflate(R.layout.row_message_outgoing, parent, false);
                break;
            case Message.Type.INCOMING_ATTACHMENT:
                itemView = inflater.inflate(R.layout.incoming_message, parent, false);
                break;
            case Message.Type.OUTGOING_ATTACHMENT:
                itemView = inflater.inflate(R.layout.row_message_attachement_outgoing, parent, false);
                break;
            case Message.Type.INCOMING_GRAPH:
                itemView = inflater.inflate(R.layout.row_message_chart_incoming, parent, false);
                break;
            case Message.Type.INCOMING_FILE:
                itemView = inflater.inflate(R.layout.row_message_file_incoming, parent, false);
                break;
            case Message.Type.OUTGOING_FILE:
                itemView = inflater.inflate(R.layout.row_message_file_outgoing, parent, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.row_message_chart_incoming, parent, false);
                break;
        }

        return new MessageHolder(itemView, clickListener);
    }

    /**
     * Appends one message at the end and notifies only that last position.
     */
    public void addMessage(Message message) {
        listData.add(message);
        notifyItemInserted(listData.size() - 1);
    }

    /**
     * Prepends the batch in its own order, so every existing row shifts down by history.size().
     */
    public void addMessages(List<Message> history) {
        listData.addAll(0, history);
        notifyItemRangeInserted(0, history.size());
    }

    public void addMessagesToEnd(List<Message> history) {
        listData.addAll(history);
        // The inserted range starts at the old size: with 10 rows and 3 added, the size becomes 13
        // and the range covers positions 10 to 12.
        notifyItemRangeInserted(listData.size() - history.size(), history.size());
    }

    /**
     * Prepends newList and creates the list when listData is null; null or empty input changes
     * nothing and sends no notification.
     */
    public void insertMessages(List<Message> newList) {
        if (newList == null || newList.isEmpty()) {
            return;
        }

        boolean hasOldItems;
        if (listData == null) {
            listData = new LinkedList<>(newList);
            hasOldItems = false;
        } else {
            // hasOldItems is taken before the insert, because afterwards the list is never empty.
            hasOldItems = listData.size() > 0;
            listData.addAll(0, newList);
        }

        notifyItemRangeInserted(0, newList.size());

        // The former first row now sits at newList.size(): with 3 new messages it moved from
        // position 0 to 3.
        if (hasOldItems) {
            // Rebind the item that was first before the insert
            notifyItemChanged(newList.size());
        }
    }

    /**
     * Returns null instead of throwing for a missing list or an index outside 0 to size - 1.
     */
    public Message getMessage(int index) {
        return listData != null && index >= 0 && index < listData.size() ? listData.get(index) : null;
    }

    /**
     * Scans from the top and returns the first file message, incoming or outgoing, whose first
     * attachment has exactly this name. It returns -1 when nothing matches or the list is null.
     * Only the first attachment of each message is compared.
     */
    public int findPositionByFileName(String fileName) {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Message message = listData.get(i);
                if ((message.getType() == Message.Type.OUTGOING_FILE || message.getType() == Message.Type.INCOMING_FILE)
                        && message.hasAttachments() && message.getAttachments().get(0).getName().equals(fileName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the whole map and rebinds every row, since avatars and avatar rings are looked up
     * from it at bind time.
     */
    public void setParticipants(SparseArray<ChatParticipant> participants) {
        this.participants = participants;
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * A sender missing from the map, or a participant of type 3, gets the system avatar tinted
     * with the brand color; anyone else gets their avatar URL loaded. The tint is applied before
     * the branch, so it runs even when the URL path is taken.
     */
    @Override
    protected void displayParticipantAvatar(Message message, ImageView imageView) {
        ChatParticipant participant = participants.get(message.getSenderId(), null);
        Drawable defaultAvatar = Res.getDrawable(R.drawable.ic_system_avatar);
        ResourcesKt.applyBackgroundRes(defaultAvatar, systemMessageIconColor);
        if (participant == null) {
            imageView.setImageDrawable(defaultAvatar);
        } else if (3 == participant.getType()) {
            imageView.setImageDrawable(defaultAvatar);
        } else {
            displayAvatar(imageView, participant.getAvatarUrl());
        }
    }

    /**
     * Reads the same stored photo URL key that ChatParticipantsAdapter uses for the current user's
     * avatar.
     */
    @Override
    protected String getOwnAvatarUrl() {
        return Prefs.getString("photourl key", null);
    }

    /**
     * With no URL the default user avatar is set directly; otherwise that avatar is passed as the
     * fallback for the load.
     */
    @Override
    protected void displayOwnAvatar(ImageView imageView) {
        if (ownAvatarUrl == null) {
            imageView.setImageResource(getDefaultUserAvatarResId());
        } else {
            displayAvatar(imageView, ownAvatarUrl, getDefaultUserAvatarResId());
        }
    }

    /**
     * Only incoming attachment messages that actually carry attachments get the coach bubble
     * colors; other rows keep what was bound.
     */
    @Override
    protected void updateLayoutColor(Message message, MessageHolder holder) {
        if (message.hasAttachments() && message.getType() == Message.Type.INCOMING_ATTACHMENT) {
            holder.updateLayoutColors();
        }
    }

    /**
     * Delegates to the holder, which clears the bubble background and hides the text and the date.
     */
    @Override
    protected void hideExtraViews(MessageHolder holder) {
        holder.hideViews();
    }

    /**
     * Messages that are not MessageGraphModel are ignored. prepareData runs first with the
     * non-display decorator so the Week graph and its bounds exist before display. A missing Week
     * graph gives 0 for both the minimum and the maximum.
     */
    @Override
    protected void bindMessageWithChart(Message message, MessageHolder holder) {
        if (message instanceof MessageGraphModel) {
            MessageGraphModel model = (MessageGraphModel) message;
            TrackerGraph trackerGraph = model.getTrackerGraph();

            Timber.tag(TAG).d("MessageGraphModel = " + model.getGraphModel());

            trackerGraph.prepareData(activity, ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), false));
            float minValue = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMinValue();
            float maxValue = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMaxValue();

            ViewGroup.LayoutParams layoutParams = holder.chart.getLayoutParams();
            layoutParams.width = resizeImageToWidth;
            // Height is 0.57 of the width, truncated: a width of 600 px gives 342 px.
            layoutParams.height = (int) (layoutParams.width * .57);
            holder.chart.setLayoutParams(layoutParams);

            holder.chart.setNoDataText(ChartUtils.getTextNoLogs(activity, trackerGraph.getTrackerType(), "Week"));

            ChartUtils.displayChart(activity, holder.chart, trackerGraph.getData("Week"), "Week", trackerGraph.getGoal(),
                    ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), true), false, minValue, maxValue, message.getDateSent());
        }
    }

    /**
     * Draws the Week chart into a new CombinedChart that is never attached to a layout. It then
     * turns the chart into a bitmap through ChartViewImageSender and shows that bitmap in the
     * holder's image view. Touch is off because the result is a static picture.
     */
    private void bindMessageWithChartBitmap(Message message, MessageHolder holder) {
        if (!(message instanceof MessageGraphModel)) return;

        TrackerGraph trackerGraph = ((MessageGraphModel) message).getTrackerGraph();

        trackerGraph.prepareData(activity, ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), false));

        CombinedChart chart = new CombinedChart(activity);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(activity.getString(R.string.char_no_data_text));
        chart.setBorderColor(ThemeUtils.getColor(activity, R.color.progress_graph_type_color));
        chart.setTouchEnabled(false);

        float minValue = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMinValue();
        float maxValue = trackerGraph.getGraph("Week") == null ? 0 : trackerGraph.getGraph("Week").getMaxValue();
        try {
            ChartUtils.displayChart(activity, chart, trackerGraph.getData("Week"), "Week", trackerGraph.getGoal(),
                    ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), true), false, minValue, maxValue, message.getDateSent());

            ChartViewImageSender sender = new ChartViewImageSender(chart);
            Bitmap bitmapOrg = sender.createViewImage();
            holder.getIimage().setImageBitmap(bitmapOrg);
        } catch (Exception e) {
            Timber.tag("BaseMessagesAdapter").e("e display graph data = " + message.getProperties().get("ChartData"));
        }
    }

    /**
     * Sender id -1 marks a system message. The link color always follows the text color, and a
     * null color field leaves the view's colors as they were. Outgoing text uses the patient
     * color, and every type other than INCOMING and OUTGOING uses the system color.
     */
    @Override
    protected void updateMessageTextColor(Message message, TextView tv) {
        if (tv == null) return;
        switch (message.getType()) {
            case Message.Type.INCOMING:
                if (message.getSenderId() == -1) {
                    // System message
                    if (systemMessageTextColor != null) {
                        tv.setTextColor(systemMessageTextColor);
                        tv.setLinkTextColor(systemMessageTextColor);
                    }
                } else if (coachMessageTextColor != null) {
                    tv.setTextColor(coachMessageTextColor);
                    tv.setLinkTextColor(coachMessageTextColor);
                }
                break;
            case Message.Type.OUTGOING:
                if (patientMessageTextColor != null) {
                    tv.setTextColor(patientMessageTextColor);
                    tv.setLinkTextColor(patientMessageTextColor);
                }
                break;
            default:
                if (systemMessageTextColor != null) {
                    tv.setTextColor(systemMessageTextColor);
                    tv.setLinkTextColor(systemMessageTextColor);
                }
        }
    }

    /**
     * A MessageColor property overrides the preference colors, and a value that fails to parse is
     * passed on as null. In that branch only INCOMING and INCOMING_ATTACHMENT get the incoming
     * bubble; every other type, incoming graphs and files included, gets the outgoing one.
     */
    @Override
    protected void updateMessageBackgroundColor(Message message, TextView tv) {
        if (tv == null || message == null) {
            return;
        }

        if (message.getProperties() != null && message.hasColor()) {
            String msgColor = message.getProperties().get("MessageColor");
            Integer color = null;
            try {
                // The property holds the hex digits without '#', so "FF0000" becomes "#FF0000". If
                // parsing throws IllegalArgumentException, color stays null.
                color = Color.parseColor(String.format("#%s", msgColor));
            } catch (IllegalArgumentException ignore) {
            }

            if (message.getType() != Message.Type.INCOMING && message.getType() != Message.Type.INCOMING_ATTACHMENT) {
                setBackgroundColor(tv, R.drawable.bg_message_outgoing, color);
            } else {
                setBackgroundColor(tv, R.drawable.bg_message_incoming, color);
            }
        } else {
            // Without a message color, incoming rows from sender -1 get the system bubble and
            // other incoming rows get the coach bubble. Outgoing rows get the patient bubble, and
            // all remaining types get the system bubble.
            switch (message.getType()) {
                case Message.Type.INCOMING:
                case Message.Type.INCOMING_ATTACHMENT:
                    if (message.getSenderId() == -1) {
                        setBackgroundColor(tv, R.drawable.bg_message_system, systemMessageColor);
                    } else {
                        setBackgroundColor(tv, R.drawable.bg_message_incoming, coachMessageColor);
                    }
                    break;
                case Message.Type.OUTGOING:
                    setBackgroundColor(tv, R.drawable.bg_message_outgoing, patientMessageColor);
                    break;
                case Message.Type.OUTGOING_ATTACHMENT:
                    setBackgroundColor(tv, R.drawable.bg_message_outgoing, patientMessageColor);
                    break;
                default:
                    setBackgroundColor(tv, R.drawable.bg_message_system, systemMessageColor);
                    break;
            }
        }
    }

    /**
     * A ring is shown only for a known participant whose type is 2 or 4.
     */
    @Override
    protected boolean shouldShowCircleAroundAvatar(Message message) {
        ChatParticipant participant = participants.get(message.getSenderId(), null);
        return participant != null && (2 == participant.getType()
                || 4 == participant.getType());
    }

    /**
     * Each stored preference goes to Utils.getColorCorrectlyFormatted with a fallback: blue for
     * backgrounds and white for text. The icon color is the brand color from the app's resource
     * provider.
     */
    private void obtainChatColors() {
        systemMessageColor = Utils.getColorCorrectlyFormatted(Prefs.getSystemMessageBackgroundColor(), Color.BLUE);
        coachMessageColor = Utils.getColorCorrectlyFormatted(Prefs.getCoachMessageBackgroundColor(), Color.BLUE);
        patientMessageColor = Utils.getColorCorrectlyFormatted(Prefs.getPatientMessageBackgroundColor(), Color.BLUE);
        systemMessageIconColor = App.get().resourceProvider().brandColor();

        systemMessageTextColor = Utils.getColorCorrectlyFormatted(Prefs.getSystemMessageTextColor(), Color.WHITE);
        coachMessageTextColor = Utils.getColorCorrectlyFormatted(Prefs.getCoachMessageTextColor(), Color.WHITE);
        patientMessageTextColor = Utils.getColorCorrectlyFormatted(Prefs.getPatientMessageTextColor(), Color.WHITE);

    }

    /**
     * Drawables handed to the superclass for failed image loads, image placeholders and system
     * avatars.
     */
    @Override
    protected int getErrorResId() {
        return R.drawable.error_adapter_image;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.placeholder_adapter_image;
    }

    @Override
    protected int getSystemAvatarResId() {
        return R.drawable.ic_system_avatar;
    }

    /**
     * Uses the outer adapter's colors and activity. Its anonymous listener turns each click
     * position into the Message from getItem, and file clicks also pass the position along.
     */
    class MessageHolder extends AbsMessagesAdapter.MessagesViewHolder {
        CombinedChart chart;

        MessageHolder(View view, OnMessageClickListener clickListener) {
            super(view, new MessageClickListener() {
                @Override
                public void onMessageClicked(int position) {
                    clickListener.onMessageClicked(BaseMessagesAdapter.this.getItem(position));
                }

                @Override
                public void onAttachmentClicked(int position) {
                    clickListener.onAttachmentClicked(BaseMessagesAdapter.this.getItem(position));
                }

                @Override
                public void onGraphClicked(int position) {
                    clickListener.onGraphClicked(BaseMessagesAdapter.this.getItem(position));
                }

                @Override
                public void onFileClicked(int position) {
                    clickListener.onFileClicked(BaseMessagesAdapter.this.getItem(position), position);
                }
            });
        }

        /**
         * Pixel sizes for the bubble corner radius and the image's bottom padding, computed once
         * per holder.
         */
        private final int dp15 = UI.dpToPx(15);
        private final int dpZero = UI.dpToPx(0);

        /**
         * Returns early when the layout has no bubble container. resetViews runs first to undo
         * hideViews on a recycled holder. The bubble then gets three 15 dp corners and one square
         * corner, and the image, text and date take the coach colors.
         */
        private void updateLayoutColors() {
            if (layout == null) return;
            resetViews();
            int bgUserImageColor = coachMessageColor, txtColor = coachMessageTextColor;
            RoundedView background;
            background = new RoundedView(bgUserImageColor, dp15, dp15, dp15, dpZero);
            layout.setBackground(background);
            attachmentImage.setBackgroundColor(bgUserImageColor);
            messageText.setBackgroundColor(bgUserImageColor);
            messageText.setTextColor(txtColor);
            dateLabel.setTextColor(txtColor);
        }

        /**
         * The null checks cover layouts that lack these views. Padding and crop are cleared so the
         * image fills the row.
         */
        private void hideViews() {
            if (layout != null) layout.setBackground(null);
            if (messageText != null) messageText.setVisibility(View.GONE);
            if (dateLabel != null) dateLabel.setVisibility(View.GONE);
            if (attachmentImage != null) {
                attachmentImage.setPadding(0, 0, 0, 0);
                attachmentImage.setCropToPadding(false);
            }
        }

        /**
         * Restores what hideViews removed: visible text and date, and a 15 dp bottom pad that the
         * image is cropped to.
         */
        private void resetViews() {
            messageText.setVisibility(View.VISIBLE);
            dateLabel.setVisibility(View.VISIBLE);
            attachmentImage.setPadding(0, 0, 0, dp15);
            attachmentImage.setCropToPadding(true);
        }

        /**
         * Each lookup returns null when the inflated layout lacks that id, which is why later code
         * checks for null. When a chart is present it is set up once per holder, with no
         * description and no double-tap zoom, and its clicks go to the holder itself.
         */
        @Override
        protected void initViews(View view) {
            itemView = view;
            divider = view.findViewById(R.id.divider);
            dateLabel = (TextView) view.findViewById(R.id.date_time);
            userAvatar = (ImageView) view.findViewById(R.id.avatar);
            messageText = (TextView) view.findViewById(R.id.text);
            layout = view.findViewById(R.id.layout);
            loadingDots = view.findViewById(R.id.loadingDots);
            attachmentImage = (ImageView) view.findViewById(R.id.image);
            circleAvatar = (ImageView) view.findViewById(R.id.circleCoach);
            chart = (CombinedChart) view.findViewById(R.id.chart);
            fileLayout = view.findViewById(R.id.file_layout);
            fileName = (TextView) view.findViewById(R.id.fileName);
            imageOpenFile = (ImageView) view.findViewById(R.id.image_open_file);
            iconFile = (ImageView) view.findViewById(R.id.icon);
            progressLoadingFile = (ProgressBar) view.findViewById(R.id.progress_loading);

            if (chart != null) {
                chart.getDescription().setEnabled(false);
                chart.setNoDataText(activity.getString(R.string.general_no_log_yet));
                chart.setBorderColor(ThemeUtils.getColor(activity, R.color.progress_graph_type_color));
                chart.setDoubleTapToZoomEnabled(false);
                chart.setOnClickListener(this);
            }
        }
    }
}
