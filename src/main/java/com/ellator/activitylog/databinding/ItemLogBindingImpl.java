package com.ellator.activitylog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellator.activitylog.BR;

/**
 * Binds one ActivityLog row: the day header (shown only for the first log of a day), the type
 * icon, title, time, description, note, source and attached image. The long-click listener is put
 * on the log card.
 */
public class ItemLogBindingImpl extends ItemLogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view with an id carries a binding expression, so all are found by tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0 and the eleven bound views at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.Space) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.dateLabel.setTag(null);
        this.dayWeekLabel.setTag(null);
        this.icon.setTag(null);
        this.image.setTag(null);
        this.layout_2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.space.setTag(null);
        this.textDetail.setTag(null);
        this.textNote.setTag(null);
        this.textSource.setTag(null);
        this.textTitle.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks 0x5 and 0x6, so the next pass refreshes every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.log == variableId) {
            setLog((com.ellator.activitylog.v2.model.ActivityLog) variable);
        }
        else if (BR.longClickListener == variableId) {
            setLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLog(@Nullable com.ellator.activitylog.v2.model.ActivityLog Log) {
        this.mLog = Log;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.log);
        super.requestRebind();
    }
    @Override
    public void setLongClickListener(@Nullable android.view.View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.longClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellator.activitylog.v2.model.ActivityLog log = mLog;
        android.view.View.OnLongClickListener longClickListener = mLongClickListener;
        boolean logIsShowDateLabel = false;
        boolean logIsFirstInList = false;
        java.lang.String logDateLabel = null;
        java.lang.String logDayOfWeek = null;
        android.graphics.drawable.Drawable logIconDrawable = null;
        java.lang.String logTitle = null;
        java.lang.String logTimeLabel = null;
        java.lang.String logDescription = null;
        java.lang.String logNote = null;
        java.lang.String logSourceName = null;
        android.graphics.drawable.Drawable logSourceIcon = null;
        com.ellator.activitylog.v2.model.ActivityLogData logLogData = null;
        java.lang.String logLogDataAttachmentUrl = null;
        int logIsShowDateLabelViewVISIBLEViewGONE = 0;
        int logIsShowDateLabelLogIsFirstInListViewVISIBLEViewGONE = 0;
        int textDetailVisibility = 0;
        int textNoteVisibility = 0;
        int textSourceVisibility = 0;
        int imageVisibility = 0;

        // Mask 0x5 means the log changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null log every text is null, every optional view is gone and the header
                // is hidden.
                if (log != null) {
                    // read log.isShowDateLabel
                    logIsShowDateLabel = log.isShowDateLabel();
                    // read log.isFirstInList
                    logIsFirstInList = log.isFirstInList();
                    // read log.dateLabel
                    logDateLabel = log.getDateLabel();
                    // read log.dayOfWeek
                    logDayOfWeek = log.getDayOfWeek();
                    // read log.iconDrawable
                    logIconDrawable = log.getIconDrawable();
                    // read log.title
                    logTitle = log.getTitle();
                    // read log.timeLabel
                    logTimeLabel = log.getTimeLabel();
                    // read log.description
                    logDescription = log.getDescription();
                    // read log.note
                    logNote = log.getNote();
                    // read log.sourceName
                    logSourceName = log.getSourceName();
                    // read log.sourceIcon
                    logSourceIcon = log.getSourceIcon();
                    // read log.logData
                    logLogData = log.getLogData();
                }
                if (logLogData != null) {
                    // read log.logData.AttachmentUrl
                    logLogDataAttachmentUrl = logLogData.getAttachmentUrl();
                }

                // read log.isShowDateLabel ? View.VISIBLE : View.GONE
                logIsShowDateLabelViewVISIBLEViewGONE = ((logIsShowDateLabel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read log.isShowDateLabel && !log.isFirstInList ? View.VISIBLE : View.GONE
                // The gap separates one day from the previous one, so the first header has none.
                logIsShowDateLabelLogIsFirstInListViewVISIBLEViewGONE = ((logIsShowDateLabel && !logIsFirstInList) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(log.description) ? View.GONE : View.VISIBLE
                textDetailVisibility = ((android.text.TextUtils.isEmpty(logDescription)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(log.note) ? View.GONE : View.VISIBLE
                textNoteVisibility = ((android.text.TextUtils.isEmpty(logNote)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(log.sourceName) ? View.GONE : View.VISIBLE
                textSourceVisibility = ((android.text.TextUtils.isEmpty(logSourceName)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(log.logData.AttachmentUrl) ? View.GONE : View.VISIBLE
                imageVisibility = ((android.text.TextUtils.isEmpty(logLogDataAttachmentUrl)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateLabel, logDateLabel);
            this.dateLabel.setVisibility(logIsShowDateLabelViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayWeekLabel, logDayOfWeek);
            this.dayWeekLabel.setVisibility(logIsShowDateLabelViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, logIconDrawable);
            // loadActivityImage clears the view first, so a recycled row never keeps an old image.
            com.ellator.activitylog.v2.model.ActivityLog.loadActivityImage(this.image, logLogDataAttachmentUrl);
            this.image.setVisibility(imageVisibility);
            this.space.setVisibility(logIsShowDateLabelLogIsFirstInListViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDetail, logDescription);
            this.textDetail.setVisibility(textDetailVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNote, logNote);
            this.textNote.setVisibility(textNoteVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSource, logSourceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textSource, logSourceIcon);
            this.textSource.setVisibility(textSourceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, logTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, logTimeLabel);
        }
        // Mask 0x6 means the listener changed or everything was invalidated.
        if ((dirtyFlags & 0x6L) != 0) {

            this.layout_2.setOnLongClickListener(longClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): log
        flag 1 (0x2L): longClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
