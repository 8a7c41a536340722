/*
 * Binds chat messages into RecyclerView rows and leaves the per-layout views, colors, chart
 * rendering and resource ids to subclasses. onBindViewHolder runs a fixed pipeline: the date and
 * author header with the avatar, padding from the message's stack position, text and background
 * colors, system-message handling, and then a binder chosen from the view type. Day boundaries,
 * one Calendar, a Paint and a Rect are reused across binds rather than created per row. Photos and
 * avatars load through Picasso. Delayed reveal steps for the newest chatbot message run on a
 * main-thread Handler keyed by holder, and insertions at the head of the list are forwarded to
 * OnMessageClickListener.
 */
package com.ellator.messenger2.ui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.CoreApp;
import com.ellator.core.utils.BaseDiffAdapter;
import com.ellator.core.utils.DateUtils;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.messenger2.ChatUtilsKt;
import com.ellator.messenger2.R;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.MessageGraph;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public abstract class AbsMessagesAdapter<VH extends AbsMessagesAdapter.MessagesViewHolder>
        extends BaseDiffAdapter<VH, Message> {

    private static final String TAG = "AbsMessagesAdapter";

    protected AppCompatActivity activity;
    protected Picasso picasso;
    protected float maxTextLineWidth;

    /**
     * Seven days of 24 hours in milliseconds (7 × 86,400,000).
     */
    private static final long WEEK_IN_MILLIS = 604800000;
    /**
     * Static, so it is shared by every adapter instance; it holds the id of the chatbot message
     * whose reveal has already started, so rebinding that row does not replay the animation.
     */
    public static String lastAnimatedMessage = "0";
    private SimpleDateFormat timeFormatter;
    private SimpleDateFormat dayFormatter;
    private SimpleDateFormat oldMessagesDateFormatter;
    private SimpleDateFormat oldMessagesYearFormatter;

    /**
     * Milliseconds a new chatbot message stays hidden before the loading dots appear.
     */
    public static final long delayTime = 2000;

    private Resources resources;
    /**
     * Sixty percent of the shorter screen side; for example, a 1080×1920 display gives 648.
     */
    protected int resizeImageToWidth;

    protected int messagePaddingNormal;
    protected int messagePaddingSequence;
    protected String textToday;
    protected String textYesterday;
    protected OnMessageClickListener clickListener;

    private static class MessageDifference implements Differentiable<Message> {

        /**
         * Identity is plain Message.equals; contents also compare the synced flag, so a change in
         * sync state alone makes DiffUtil rebind the row.
         */
        static Differentiable<Message> create() {
            return new MessageDifference();
        }

        @Override
        public boolean areTheSame(Message oldItem, Message newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Message oldItem, Message newItem) {
            return oldItem.equals(newItem)
                    && oldItem.isSynced() == newItem.isSynced();
        }
    }

    public AbsMessagesAdapter(Resources resources, OnMessageClickListener clickListener) {
        // Java runs the field initializers (revealHandler, imageViewWidth, maxHeight, minHeight)
        // after this super call and before the rest of the body, so they are ready when it runs.
        super(MessageDifference.create());
        this.resources = resources;
        this.clickListener = clickListener;

        dayFormatter = DateUtils.getFormatter("EEEE");
        timeFormatter = DateUtils.getTimeFormatter();
        oldMessagesDateFormatter = DateUtils.getFormatter("EEE, MMM dd");
        oldMessagesYearFormatter = DateUtils.getFormatter("yyyy, MMM dd");

        // Day boundaries are first taken here, from local midnight, and refreshed before each date
        // is formatted.
        calendar = Calendar.getInstance();
        refreshDayBoundaries();

        resizeImageToWidth = (int) (Math.min(resources.getDisplayMetrics().heightPixels, resources.getDisplayMetrics().widthPixels) * 0.6f);

        paint = new Paint();
        textBounds = new Rect();

        // Both calls go to methods that subclasses can override, and they run before the
        // subclass's own field initializers, so overrides must not depend on subclass fields.
        ownAvatarUrl = getOwnAvatarUrl();
        picasso = providePicasso();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        // Chart types are the type times 100 plus the tracker type, e.g. type 5 with tracker 3
        // gives 503, so incoming and outgoing charts never share a value. Type 5 or 6 without a
        // MessageGraph keeps its raw value.
        if ((message.getType() == Message.Type.INCOMING_GRAPH || message.getType() == Message.Type.OUTGOING_GRAPH)
                && message instanceof MessageGraph) {
            MessageGraph messageGraph = (MessageGraph) message;
            // Any message that is not a MessageGraph, even one of a chart type, falls through to
            // the raw type.
            return message.getType() * 100 + messageGraph.getGraphModel().getTrackerType();
        } else {
            return message.getType();
        }
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        Message message = getItem(position);
        int t = getItemViewType(position);
        Timber.tag("AbsMessageAdapter").e("onBindViewHolder atPosition: " + position + "; " + t);
        // Order matters: the header step sets avatar and date visibility, which
        // handleSystemMessage and bindTextMessage then read or override.
        bindMessageDateAndAuthorInfo(message, holder, position);
        updateMessagePadding(message, holder, position);
        updateMessageTextColor(message, holder.messageText);
        updateMessageBackgroundColor(message, holder.messageText);
        handleSystemMessage(message, holder, position);

        switch (t) {
            case Message.Type.INCOMING:
            case Message.Type.OUTGOING:
                bindTextMessage(message, holder, position);
                break;
            case Message.Type.INCOMING_ATTACHMENT:
            case Message.Type.OUTGOING_ATTACHMENT:
                bindMessageWithAttachment(message, holder);
                break;
            case Message.Type.INCOMING_FILE:
            case Message.Type.OUTGOING_FILE:
                bindMessageWithFile(message, holder);
                break;
            default:
                // chart view types are shifted by the tracker type
                if (t >= 5) {
                    bindMessageWithChart(message, holder);
                }
                break;
        }
    }

    private void bindTextMessage(Message message, VH holder, int position) {
        String messageText = message.getText();
        holder.messageText.setText(messageText);
        if (holder.loadingDots == null) {
            return;
        }
        // A recycled holder may still have reveal steps queued for its previous message; removing
        // them by holder token stops them from changing views of the row now bound.
        revealHandler.removeCallbacksAndMessages(holder);
        holder.loadingDots.setVisibility(View.GONE);
        // Once a message has started its reveal, later binds show its text at once.
        if (message.getId().equals(lastAnimatedMessage)) {
            return;
        }
        // Only a chatbot message in the last row is animated. The avatar and date visibility set
        // by the header step is saved before everything is hidden, so it can be restored.
        if (message.isChatbotMessage() && position == listData.size() - 1) {
            lastAnimatedMessage = message.getId();
            boolean shouldAvatarShow = holder.userAvatar.getVisibility() == View.VISIBLE;
            boolean shouldDateShow = holder.dateLabel.getVisibility() == View.VISIBLE;
            holder.messageText.setVisibility(View.GONE);
            holder.dateLabel.setVisibility(View.GONE);
            holder.userAvatar.setVisibility(View.GONE);
            // The handler posts to the main thread; pending steps are keyed by the holder.
            revealHandler.postAtTime(() -> showMessage(message, holder, shouldAvatarShow, shouldDateShow),
                    holder, SystemClock.uptimeMillis() + delayTime);
        }
    }

    /**
     * Second reveal stage: the dots and the saved avatar and date appear, and the text replaces
     * the dots after the chatbot animation duration. Both steps use the holder as token so a
     * rebind can cancel them.
     */
    private void showMessage(Message message, VH holder, boolean shouldAvatarShow, boolean shouldDateShow) {
        holder.loadingDots.setVisibility(View.VISIBLE);
        if (shouldAvatarShow) {
            holder.userAvatar.setVisibility(View.VISIBLE);
        }
        if (shouldDateShow) {
            holder.dateLabel.setVisibility(View.VISIBLE);
        }
        revealHandler.postAtTime(() -> {
            holder.loadingDots.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.VISIBLE);
        }, holder, SystemClock.uptimeMillis() + message.getChatbotData().getAnimationDuration());
    }

    /**
     * Only the first attachment is looked at, and only the "photo" type is drawn; any other type
     * leaves the holder's views as they were.
     */
    protected void bindMessageWithAttachment(Message message, VH holder) {
        if (message.getAttachments() == null || message.getAttachments().size() < 1) return; //need at least one attachment
        ChatAttachment attach = message.getAttachments().get(0);
        if (attach.getType() == null) return;
        switch (attach.getType()) {
            case "photo":
                showMessageThatIncludesAnImage(message, holder);
                break;
        }
    }

    /**
     * The thumbnail gets the fixed chat image width and a height bound of 40% to 100% of it, then
     * rounded corners. When the message also has text, the date label is rewritten without the day
     * divider, and the sender name is added for incoming messages.
     */
    private void showMessageThatIncludesAnImage(Message message, VH holder) {
        ChatAttachment attach = message.getAttachments().get(0);
        picasso.load(attach.getThumbnailUrl())
                .transform(Transformations.minMaxHeightTransformations(imageViewWidth, minHeight, maxHeight))
                .transform(Transformations.roundCorners(resources))
                .placeholder(getPlaceholderResId())
                .error(getErrorResId())
                .into(holder.attachmentImage);

        if (!Strings.isEmpty(message.getText()) && holder.messageText != null) {
            long dateSent = message.getDateSent();
            String processedDate = formatDate(dateSent, false);
            holder.dateLabel.setText(processedDate);
            if (!isMessageOutgoing(message.getType())) {
                addSenderNameToDateLabel(message, holder.dateLabel);
            }
            holder.messageText.setText(message.getText());
            updateLayoutColor(message, holder);
        } else {
            hideExtraViews(holder);
        }
    }

    /**
     * File status drives three views: IN_PROGRESS shows the progress bar and hides the open icon;
     * DOWNLOADED shows a forward arrow; any other status shows a down arrow. Without an app icon
     * for the file, a generic file icon is used.
     */
    protected void bindMessageWithFile(Message message, VH holder) {
        if (message.getAttachments() == null || message.getAttachments().size() < 1) return;
        ChatAttachment attach = message.getAttachments().get(0);
        Timber.tag(TAG).i("attachment.getType() = " + attach.getType() + " - " + attach.getShortName());
        holder.fileName.setText(attach.getShortName());
        Drawable appIcon = ChatUtilsKt.resolveApplicationIcon(attach);
        holder.imageOpenFile.setVisibility((attach.getFileStatus() == ChatAttachment.FileStatus.IN_PROGRESS) ? View.GONE : View.VISIBLE);
        if (appIcon != null) {
            holder.iconFile.setImageDrawable(appIcon);
        } else {
            holder.iconFile.setImageResource(R.drawable.ic_file_attached);
        }
        holder.imageOpenFile.setImageResource((attach.getFileStatus() == ChatAttachment.FileStatus.DOWNLOADED)
                ? R.drawable.ic_arrow_forward : R.drawable.ic_arrow_down);
        holder.progressLoadingFile.setVisibility((attach.getFileStatus() != ChatAttachment.FileStatus.IN_PROGRESS) ? View.GONE : View.VISIBLE);
    }

    public interface OnMessageClickListener {

        void onAttachmentClicked(Message message);

        void onGraphClicked(Message message);

        void onFileClicked(Message message, int position);

        void onMessageClicked(Message message);

        void onNewMessagesAddedToTheBeginning();
    }

    /**
     * Base holder. Subclasses fill the view fields in initViews and route taps to the listener.
     */
    public static abstract class MessagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView messageText;
        protected ImageView userAvatar;
        protected ImageView circleAvatar;
        protected ImageView attachmentImage;
        protected View divider;
        protected TextView dateLabel;
        protected View layout;
        protected View fileLayout;
        protected TextView fileName;
        protected ImageView iconFile, imageOpenFile;
        protected ProgressBar progressLoadingFile;
        protected View loadingDots;
        protected View itemView;

        public ImageView getIimage() {
            return attachmentImage;
        }

        public interface MessageClickListener {
            void onAttachmentClicked(int position);

            void onFileClicked(int position);

            void onMessageClicked(int position);

            void onGraphClicked(int position);
        }

        protected abstract void initViews(View v);

        protected final MessageClickListener clickListener;

        /**
         * initViews runs inside this constructor, before the subclass's own field initializers, so
         * it must only assign views.
         */
        public MessagesViewHolder(View itemView, MessageClickListener clickListener) {
            super(itemView);
            this.itemView = itemView;
            this.clickListener = clickListener;
            initViews(itemView);
            // fileLayout takes precedence: when it exists, messageText gets no click listener from
            // here.
            if (fileLayout != null) {
                fileLayout.setOnClickListener(this);
            } else if (messageText != null) {
                messageText.setOnClickListener(this);
            }
            if (attachmentImage != null) {
                attachmentImage.setOnClickListener(this);
            }
        }

        /**
         * A tap is matched by view id, and any view that matches none of the three goes to
         * onGraphClicked. getAdapterPosition can be RecyclerView.NO_POSITION when the holder is
         * not bound to a position.
         */
        @Override
        public void onClick(View v) {
            if (fileLayout != null && v.getId() == fileLayout.getId()) {
                clickListener.onFileClicked(getAdapterPosition());
            } else if (messageText != null && v.getId() == messageText.getId()) {
                clickListener.onMessageClicked(getAdapterPosition());
            } else if (attachmentImage != null && v.getId() == attachmentImage.getId()) {
                clickListener.onAttachmentClicked(getAdapterPosition());
            } else {
                clickListener.onGraphClicked(getAdapterPosition());
            }
        }
    }

    protected abstract void bindMessageWithChart(Message message, VH holder);

    protected abstract void updateLayoutColor(Message message, VH holder);

    protected abstract void hideExtraViews(VH holder);

    protected abstract void updateMessageBackgroundColor(Message message, TextView messageText);

    protected abstract void updateMessageTextColor(Message message, TextView messageText);

    protected abstract String getOwnAvatarUrl();

    protected abstract boolean shouldShowCircleAroundAvatar(Message message);

    protected abstract int getSystemAvatarResId();

    protected abstract int getPlaceholderResId();

    protected abstract int getErrorResId();

    /**
     * Only these three types count as outgoing; every other type, file types included, gets the
     * participant avatar and sender name.
     */
    protected boolean isMessageOutgoing(int messageType) {
        return (messageType == Message.Type.OUTGOING_GRAPH
                || messageType == Message.Type.OUTGOING
                || messageType == Message.Type.OUTGOING_ATTACHMENT);
    }

    /**
     * The first message of a stack gets a formatted date, a visible avatar and an invisible
     * divider. Outgoing messages show the own avatar, and incoming ones show the sender's avatar
     * with the sender's name before the date.
     */
    protected void bindMessageDateAndAuthorInfo(Message message, VH holder, int position) {
        // Messages that continue a stack don't repeat the date and author details
        if (message.getPositionInStack() > 0) {
            holder.userAvatar.setVisibility(View.GONE);
            holder.dateLabel.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            // Overrides the GONE above with INVISIBLE when the holder has a layout, so the avatar
            // keeps its space.
            hideUserAvatar(holder);
        } else {
            long dateSent = message.getDateSent();

            boolean showDivider = needToShowDivider(position);
            String processedDate = formatDate(dateSent, showDivider);
            holder.dateLabel.setText(processedDate);
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.dateLabel.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);

            // Cancels any pending load into this recycled ImageView before a new avatar is set.
            picasso.cancelRequest(holder.userAvatar);
            if (isMessageOutgoing(message.getType())) {
                displayOwnAvatar(holder.userAvatar);
            } else {
                displayParticipantAvatar(message, holder.userAvatar);
                addSenderNameToDateLabel(message, holder.dateLabel);
            }
        }

        // The circle is shown only when the avatar ended up visible and the subclass asks for it.
        if (holder.circleAvatar != null) {
            holder.circleAvatar.setVisibility(View.GONE);
            if (holder.userAvatar.getVisibility() == View.VISIBLE) {
                holder.circleAvatar.setVisibility(shouldShowCircleAroundAvatar(message) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Stacked messages get the sequence padding on top. A first message gets sequence padding
     * below only when needToUpdateFirstInSequenceMessagePadding allows it, and normal padding
     * otherwise.
     */
    protected void updateMessagePadding(Message message, VH holder, int position) {
        int messagePositionInStack = message.getPositionInStack();
        if (messagePositionInStack > 0) {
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
     * The resource is applied first, and only the tint depends on bgColor. mutate() gives this
     * view its own drawable state, so the color change does not spread to other views using the
     * same resource. Drawable types other than the three checked keep the resource's own color.
     */
    protected void setBackgroundColor(View view, Integer incomingBg, Integer bgColor) {
        view.setBackgroundResource(incomingBg);
        Drawable background = view.getBackground();
        if (bgColor == null) {
            return;
        }
        if (background != null) {
            background = background.mutate();
        }
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(bgColor);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(bgColor);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(bgColor);
        }
    }

    /**
     * Applies only to rows whose view type is plain INCOMING. A non-numeric SystemMessageType
     * value makes Integer.valueOf throw NumberFormatException. Coach join and leave notices show
     * their text in the date label with everything else hidden; all other incoming text messages
     * get their text made visible again.
     */
    private void handleSystemMessage(Message message, VH holder, int position) {
        if (!isIncomingTextMessage(position)) {
            return;
        }
        if (message.getProperties() != null && message.getProperties().get("SystemMessageType") != null) {
            int systemMessageType = Integer.valueOf(message.getProperties().get("SystemMessageType"));
            switch (systemMessageType) {
                case Message.SystemMessageType.COACH_ADDED_TO_CHAT:
                case Message.SystemMessageType.COACH_DELETED_FROM_CHAT:
                    holder.userAvatar.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.messageText.setVisibility(View.GONE);
                    holder.dateLabel.setVisibility(View.VISIBLE);
                    holder.dateLabel.setText(message.getText());
                    hideUserAvatar(holder);
                    return;
                default:
                    break;
            }
        }
        holder.messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the view type, so chart rows, whose types are multiplied by 100, never match.
     */
    protected boolean isIncomingTextMessage(int position) {
        return getItemViewType(position) == Message.Type.INCOMING;
    }

    private void hideUserAvatar(VH holder) {
        if (holder.layout != null) {
            holder.userAvatar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @return True if the next message continues the stack and this message bubble is single-line length
     */
    private boolean needToUpdateFirstInSequenceMessagePadding(Message message, VH holder, final int position) {
        // Reaches true only when there is a following item, it is stacked, and this message has
        // text that fits on one line.
        final int nextItemIndex = position + 1;
        if (nextItemIndex < getItemCount()) {
            if (getItem(nextItemIndex).getPositionInStack() > 0) {
                final String text = message.getText();
                return holder.messageText != null && !TextUtils.isEmpty(text) && isSingleLine(holder.messageText, text);
            }
        }
        return false;
    }

    /**
     * Estimates line count as measured text width over maxTextLineWidth, adding one line if the
     * text has a newline. Example: width 300 with maxTextLineWidth 400 gives 0.75, so ceil is 1
     * and the text counts as single-line; the same text with a newline gives 1.75, so ceil is 2
     * and it does not.
     */
    private boolean isSingleLine(TextView view, String text) {
        final float textSize = view.getTextSize();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Reuses the shared paint and textBounds fields, so each call overwrites what the previous
        // one measured.
        final double roughLinesCount = textBounds.width() / maxTextLineWidth;
        final double linesCount = text.contains("\n") ? roughLinesCount + 1 : roughLinesCount;
        return Math.ceil(linesCount) <= 1;
    }

    private long todayStart;
    private long weekAgo;
    private long yearStart;
    private long yesterdayStart;
    private Calendar calendar;
    private Paint paint;
    private Rect textBounds;
    protected String ownAvatarUrl;
    private final Handler revealHandler = new Handler(Looper.getMainLooper());

    /**
     * todayStart is local midnight and weekAgo is exactly seven 24-hour days before it. yearStart
     * holds the current calendar year as a number, not a timestamp. yesterdayStart is midnight one
     * calendar day earlier.
     */
    private void refreshDayBoundaries() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        todayStart = now.getTimeInMillis();
        weekAgo = todayStart - WEEK_IN_MILLIS;
        yearStart = now.get(Calendar.YEAR);
        now.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayStart = now.getTimeInMillis();
    }

    /**
     * Row 0 always gets the divider. Any other row compares the day of year of its own message
     * with the previous one's, using the shared calendar, and a differing value means true.
     */
    private boolean needToShowDivider(int position) {
        if (position == 0) {
            return true;
        } else {
            Message nextMessage = getItem(position);
            Message prevMessage = getItem(position - 1);

            calendar.setTimeInMillis(nextMessage.getDateSent());
            int nextDay = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(prevMessage.getDateSent());
            int prevDay = calendar.get(Calendar.DAY_OF_YEAR);

            // if are on different days
            if (nextDay != prevDay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: today, yesterday, an earlier year ("yyyy, MMM dd,"), older than weekAgo
     * ("EEE, MMM dd,"), and otherwise the weekday name; a space and the time are always appended.
     * For today without a divider, only the time is returned, for example just the time instead of
     * textToday followed by the time.
     */
    private String formatDate(long date, boolean isTimeVisible) {
        refreshDayBoundaries();
        String format;
        Date dateObj = new Date(date);
        boolean isToday = false;

        Calendar calendarMsg = Calendar.getInstance();
        calendarMsg.setTimeInMillis(date);

        int year = calendarMsg.get(Calendar.YEAR);
        if (date >= todayStart) {
            format = textToday;
            isToday = true;
        } else if (date >= yesterdayStart) {
            format = textYesterday;
        } else if (year < yearStart) {
            format = oldMessagesYearFormatter.format(dateObj);
            format += ",";
        } else if (date < weekAgo) {
            format = oldMessagesDateFormatter.format(dateObj);
            format += ",";
        } else {
            format = dayFormatter.format(dateObj);
        }
        format += " " + timeFormatter.format(dateObj);

        String justTime = timeFormatter.format(dateObj);
        return (isTimeVisible || !isToday) ? format : justTime;
    }

    /**
     * A null URL uses the default coach avatar without a network request; otherwise the same
     * resource serves as placeholder and error image.
     */
    protected void displayOwnAvatar(ImageView ivAvatarMessage) {
        if (ownAvatarUrl == null) {
            ivAvatarMessage.setImageResource(getDefaultCoachAvatarResId());
        } else {
            displayAvatar(ivAvatarMessage, ownAvatarUrl, getDefaultCoachAvatarResId());
        }
    }

    /**
     * A failed load is only logged, and the error drawable stays in place.
     */
    protected void displayImage(ImageView imageView, final String url) {
        picasso.load(url)
                .transform(Transformations.roundCorners(resources))
                .placeholder(getPlaceholderResId())
                .error(getErrorResId())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Timber.tag(TAG).d("displayImage " + url + ", error=" + e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Reads the label's current text, so it must run after the date is set; each call prepends the
     * first name and a bullet again.
     */
    protected void addSenderNameToDateLabel(Message message, TextView dateLabel) {
        if (!TextUtils.isEmpty(message.getSenderFirstName())) {
            String date = dateLabel.getText().toString();
            dateLabel.setText(String.format("%s \u2022 %s", message.getSenderFirstName(), date));
        }
    }

    /**
     * An avatar URL wins; without one, sender id -1 gets the subclass's system avatar and anyone
     * else the default user avatar.
     */
    protected void displayParticipantAvatar(Message message, ImageView ivAvatarMessage) {
        Timber.tag(TAG).d("message :tSenderAvatar:" + message.getSenderAvatar());
        if (!TextUtils.isEmpty(message.getSenderAvatar())) {
            displayAvatar(ivAvatarMessage, message.getSenderAvatar());
        } else if (message.getSenderId() == -1) {
            ivAvatarMessage.setImageResource(getSystemAvatarResId());
        } else {
            ivAvatarMessage.setImageResource(getDefaultUserAvatarResId());
        }
    }

    protected int getDefaultUserAvatarResId() {
        return R.drawable.default_user_avatar;
    }

    protected int getDefaultCoachAvatarResId() {
        return R.drawable.default_coach_avatar;
    }

    protected void displayAvatar(ImageView imageView, String avatarUrl) {
        picasso.load(avatarUrl)
                .placeholder(getDefaultUserAvatarResId())
                .error(getDefaultUserAvatarResId())
                .transform(Transformations.intoCircle())
                .into(imageView);
    }

    protected void displayAvatar(ImageView imageView, String avatarUrl, int placeholderResId) {
        picasso.load(avatarUrl)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(Transformations.intoCircle())
                .into(imageView);
    }

    @Override
    protected void onItemsInsertedToTheBeginning() {
        clickListener.onNewMessagesAddedToTheBeginning();
    }

    /**
     * Overridable source of the Picasso instance; it is called from the constructor.
     */
    protected Picasso providePicasso() {
        return CoreApp.get().getPicassoClient(null, true);
    }
    /**
     * Instance initializers, run before the constructor body; for example, a width of 200 px gives
     * a maxHeight of 200 and a minHeight of 80.
     */
    private int imageViewWidth = (int) Res.getDimension(R.dimen.chat_image_width);
    private int maxHeight = imageViewWidth;
    private int minHeight = (int) (maxHeight * 0.4);
}
