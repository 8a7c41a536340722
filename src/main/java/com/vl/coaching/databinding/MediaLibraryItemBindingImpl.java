/*
 * Renders a Task into a media library card and forwards card clicks to a supplied listener. Each
 * setter owns one dirty bit, 0x1 for the click listener and 0x2 for the task, and invalidateAll
 * owns 0x4. executeBindings snapshots and clears the bits under the instance lock, then rewrites
 * only the views whose inputs changed. The listener is wrapped in one cached OnClickListenerImpl
 * that is retargeted on each pass rather than rebuilt.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;
import com.vl.coaching.models.Task;

public class MediaLibraryItemBindingImpl extends MediaLibraryItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the arrow has an id entry, at slot 5; no value is bound to it, so it keeps whatever
        // the layout gives it.
        sViewsWithIds.put(R.id.education_arrow, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // cached wrapper around the click listener
    @Nullable
    private com.vl.coaching.databinding.MediaLibraryItemBindingImpl.OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public MediaLibraryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 sizes the array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MediaLibraryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.banner.setTag(null);
        this.educationDescription.setTag(null);
        this.educationTitle.setTag(null);
        this.educationTypeIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks used later, 0x5 for the listener and 0x6 for the
                // task, so one call refreshes every bound view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4 and 14 match the ids the two setters report; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        // clickListener
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        // task
        else if (14 == variableId) {
            setTask((Task) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Sets 0x1, which falls in mask 0x5 but not 0x6, so a listener change leaves the task
        // views untouched.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setTask(@Nullable com.vl.coaching.models.Task Task) {
        // Sets 0x2, inside 0x6 only, so a task change does not touch the click handler.
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;
        // task.SubTitle
        java.lang.String taskSubTitle = null;
        // clickListener
        com.vl.coaching.databinding.MediaLibraryItemBindingImpl.OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;
        // TextUtils.isEmpty(task.BannerUrl)
        boolean taskBannerUrlTextUtilsIsEmpty = false;
        // GONE : VISIBLE
        int bannerAndroidVisibilityInt = 0;
        // task
        com.vl.coaching.models.Task task = mTask;
        // task.BannerUrl
        java.lang.String taskBannerUrl = null;
        // task.Title
        java.lang.String taskTitle = null;
        // task.getIconDrawable()
        android.graphics.drawable.Drawable taskIconDrawable = null;

        // With a null listener the local wrapper stays null, so the card's click handler is
        // cleared below instead of pointing at an old target.
        if ((dirtyFlags & 0x5L) != 0) {
                if (clickListener != null) {
                    // wrap clickListener, reusing the cached wrapper
                    if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                        mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    clickListenerOnClickAndroidViewViewOnClickListener = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
                }
        }
        // A null task leaves every value null: title and subtitle are cleared, the icon is removed
        // and the banner hidden. Example: a BannerUrl that is null or has length 0 makes isEmpty
        // true and the banner GONE; any other URL makes it VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
                if (task != null) {
                    // read task.SubTitle
                    taskSubTitle = task.SubTitle;
                    // read task.BannerUrl
                    taskBannerUrl = task.BannerUrl;
                    // read task.Title
                    taskTitle = task.Title;
                    // read task.getIconDrawable()
                    taskIconDrawable = task.getIconDrawable();
                }


                // read TextUtils.isEmpty(task.BannerUrl)
                taskBannerUrlTextUtilsIsEmpty = android.text.TextUtils.isEmpty(taskBannerUrl);
            if((dirtyFlags & 0x6L) != 0) {
                if(taskBannerUrlTextUtilsIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read TextUtils.isEmpty(task.BannerUrl) ? GONE : VISIBLE
                bannerAndroidVisibilityInt = ((taskBannerUrlTextUtilsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x5L) != 0) {

                // The same wrapper object is attached on every pass; only the target it forwards
                // to changes.
                this.mboundView0.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // loadBanner runs before the visibility is set and receives the URL even when the
            // banner is about to be hidden.
            com.vl.coaching.models.Task.loadBanner(this.banner, taskBannerUrl);
            this.banner.setVisibility(bannerAndroidVisibilityInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.educationDescription, taskSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.educationTitle, taskTitle);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.educationTypeIcon, taskIconDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null target so the result can go straight to setOnClickListener and
         * clear the handler; otherwise returns this wrapper.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the target stored by the last setValue, so retargeting needs no new
            // registration on the view.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
