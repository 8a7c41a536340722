/*
 * Binds one task card row from three inputs: a click listener, a Task and a TaskItemViewModel.
 * Each setter stores its value, sets its own dirty bit under the object lock, notifies the
 * property id and asks for a rebind. executeBindings then takes and clears the bits and reads only
 * the inputs whose bits are set. It turns the booleans it reads into View visibility constants and
 * pushes text, visibility, colours, drawables and the listener onto the views. The Task drives the
 * title, subtitle, required label and reported state. The view model drives the header, progress,
 * icon, background, divider and tints.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

/**
 * Stores the three variables in the inherited fields mClickListener, mTask and mViewModel.
 * Rendering is driven only by the dirty bits in mDirtyFlags.
 */
public class RowTaskCardBindingImpl extends RowTaskCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the two views that have ids but no bound expressions. mapBindings places them at slots
     * 14 and 15, which the private constructor casts to ImageView and View.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.task_container, 14);
        sViewsWithIds.put(R.id.footer_margin_view, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl clickListenerImpl;

    public RowTaskCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the length of the bindings array, slots 0 through 15, and it must cover the
        // highest index cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RowTaskCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of the superclass constructor. Slot 0 is the
        // root ConstraintLayout, which is kept separately as mboundView0. A local field count of 0
        // matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags the layout used to mark bound views, now that mapBindings has placed
        // each view in its slot.
        this.cardView.setTag(null);
        this.completedCount.setTag(null);
        this.dividerView.setTag(null);
        this.labelRequired.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.taskCompleted.setTag(null);
        this.taskDescription.setTag(null);
        this.taskIcon.setTag(null);
        this.taskInfoContainer.setTag(null);
        this.taskItemHeader.setTag(null);
        this.taskProgress.setTag(null);
        this.taskProgressTitle.setTag(null);
        this.taskTitle.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind everything, because bit 0x8 is part of every mask tested
        // in executeBindings (0x9, 0xa and 0xc).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR: 0x8 alone already selects all three update
                // blocks, so any earlier bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits from setters whose pass has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setTask((com.vl.coaching.models.Task) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.vl.coaching.ui.viewmodel.TaskItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setTask(@Nullable com.vl.coaching.models.Task Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.vl.coaching.ui.viewmodel.TaskItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter running during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        boolean taskReported = false;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String taskTitle = null;
        boolean taskRequiredYN = false;
        int taskReportedViewINVISIBLEViewVISIBLE = 0;
        android.view.View.OnClickListener clickListenerOnClick = null;
        java.lang.String taskSubTitle = null;
        int viewModelCheckMarkColor = 0;
        int viewModelCompleted = 0;
        int viewModelProgress = 0;
        com.vl.coaching.models.Task task = mTask;
        int taskReportedViewVISIBLEViewINVISIBLE = 0;
        int taskRequiredYNViewVISIBLEViewGONE = 0;
        boolean viewModelIsProgressAvailable = false;
        boolean viewModelIsCompletedVisible = false;
        android.graphics.drawable.Drawable viewModelTaskIcon = null;
        int viewModelTaskTextColor = 0;
        com.vl.coaching.ui.viewmodel.TaskItemViewModel viewModel = mViewModel;
        java.lang.String viewModelProgressTitle = null;
        int viewModelMax = 0;
        boolean viewModelIsTheLast = false;
        boolean viewModelIsHeaderVisible = false;
        android.graphics.drawable.Drawable viewModelBackground = null;
        int viewModelColorTitle = 0;
        int viewModelIsTheLastViewVISIBLEViewGONE = 0;
        int viewModelIsHeaderVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsCompletedVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsProgressAvailableViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCompletedJavaLangStringValueOfViewModelCompleted = null;

        // 0x9 is the listener bit (0x1) or the invalidate-all bit (0x8).
        if ((dirtyFlags & 0x9L) != 0) {



                    // A null listener leaves clickListenerOnClick null, which clears the card's
                    // listener. Otherwise one wrapper is created lazily and reused, and setValue
                    // hands back that same instance.
                    if (clickListener != null) {
                        // read clickListener::onClick
                        clickListenerOnClick = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(clickListener));
                    }
        }
        // 0xa is the task bit (0x2) or 0x8. With a null task the defaults stay in place: null
        // title and subtitle, reported false and required false. This gives a visible info
        // container, an invisible check mark and a gone required label.
        if ((dirtyFlags & 0xaL) != 0) {


                    if (task != null) {
                        // read task.Title
                        taskTitle = task.Title;
                        // read task.Reported
                        taskReported = task.Reported;
                        // read task.SubTitle
                        taskSubTitle = task.SubTitle;
                        // read task.RequiredYN
                        taskRequiredYN = task.RequiredYN;
                    }



                    // These branch bits are ORed only into the local copy and are never written
                    // back to mDirtyFlags.
                    if((dirtyFlags & 0xaL) != 0) {
                        if(taskReported) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    if((dirtyFlags & 0xaL) != 0) {
                        if(taskRequiredYN) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }

                    // read task.Reported ? View.INVISIBLE : View.VISIBLE
                    taskReportedViewINVISIBLEViewVISIBLE = ((taskReported) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read task.Reported ? View.VISIBLE : View.INVISIBLE
                    taskReportedViewVISIBLEViewINVISIBLE = ((taskReported) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read task.RequiredYN ? View.VISIBLE : View.GONE
                    taskRequiredYNViewVISIBLEViewGONE = ((taskRequiredYN) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc is the view model bit (0x4) or 0x8. With a null view model every number stays 0 and
        // every flag false. The header, progress, completed count and divider are then GONE, the
        // count text becomes "0", and text colour 0 is fully transparent.
        if ((dirtyFlags & 0xcL) != 0) {




                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.progress;
                        // read viewModel.getTaskIcon()
                        viewModelTaskIcon = viewModel.getTaskIcon();
                        // read viewModel.getTaskTextColor()
                        viewModelTaskTextColor = viewModel.getTaskTextColor();
                        // read viewModel.isTheLast
                        viewModelIsTheLast = viewModel.isTheLast;
                        // read viewModel.getCheckMarkColor()
                        viewModelCheckMarkColor = viewModel.getCheckMarkColor();
                        // read viewModel.max
                        viewModelMax = viewModel.max;
                        // read viewModel.getColorTitle()
                        viewModelColorTitle = viewModel.getColorTitle();
                        // read viewModel.isHeaderVisible
                        viewModelIsHeaderVisible = viewModel.isHeaderVisible;
                        // read viewModel.isCompletedVisible
                        viewModelIsCompletedVisible = viewModel.isCompletedVisible;
                        // read viewModel.isProgressAvailable()
                        viewModelIsProgressAvailable = viewModel.isProgressAvailable();
                        // read viewModel.getBackground()
                        viewModelBackground = viewModel.getBackground();
                        // read viewModel.headerText()
                        viewModelHeaderText = viewModel.headerText();
                        // read viewModel.getProgressDescription()
                        viewModelProgressTitle = viewModel.getProgressDescription();
                        // read viewModel.completed
                        viewModelCompleted = viewModel.completed;
                    }



                    if((dirtyFlags & 0xcL) != 0) {
                        if(viewModelIsTheLast) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                    if((dirtyFlags & 0xcL) != 0) {
                        if(viewModelIsHeaderVisible) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    if((dirtyFlags & 0xcL) != 0) {
                        if(viewModelIsCompletedVisible) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    if((dirtyFlags & 0xcL) != 0) {
                        if(viewModelIsProgressAvailable) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // read viewModel.isTheLast ? View.VISIBLE : View.GONE
                    viewModelIsTheLastViewVISIBLEViewGONE = ((viewModelIsTheLast) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.isHeaderVisible ? View.VISIBLE : View.GONE
                    viewModelIsHeaderVisibleViewVISIBLEViewGONE = ((viewModelIsHeaderVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.isCompletedVisible ? View.VISIBLE : View.GONE
                    viewModelIsCompletedVisibleViewVISIBLEViewGONE = ((viewModelIsCompletedVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.isProgressAvailable() ? View.VISIBLE : View.GONE
                    viewModelIsProgressAvailableViewVISIBLEViewGONE = ((viewModelIsProgressAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read String.valueOf(viewModel.completed)
                    viewModelCompletedJavaLangStringValueOfViewModelCompleted = java.lang.String.valueOf(viewModelCompleted);
        }
        // Reported and not-reported are mirror images. For example, reported true shows the check
        // mark and makes the info container INVISIBLE, so the container still keeps its space in
        // the layout.
        if ((dirtyFlags & 0xaL) != 0) {

            this.labelRequired.setVisibility(taskRequiredYNViewVISIBLEViewGONE);
            this.taskCompleted.setVisibility(taskReportedViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskDescription, taskSubTitle);
            this.taskInfoContainer.setVisibility(taskReportedViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskTitle, taskTitle);
        }
        // Applies every view-model-driven value together, so a view model change refreshes all of
        // these views even if only one field differs.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.completedCount, viewModelCompletedJavaLangStringValueOfViewModelCompleted);
            this.completedCount.setVisibility(viewModelIsCompletedVisibleViewVISIBLEViewGONE);
            this.dividerView.setVisibility(viewModelIsTheLastViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mainLayout, viewModelBackground);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.taskIcon, viewModelTaskIcon);
            this.taskItemHeader.setVisibility(viewModelIsHeaderVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskItemHeader, viewModelHeaderText);
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. For example, with an old max of 5, setting progress 7 first would keep
            // 5 even after the max becomes 10.
            this.taskProgress.setMax(viewModelMax);
            this.taskProgress.setProgress(viewModelProgress);
            this.taskProgress.setVisibility(viewModelIsProgressAvailableViewVISIBLEViewGONE);
            // The progress title reuses the progress bar's visibility, so both appear or hide
            // together.
            this.taskProgressTitle.setVisibility(viewModelIsProgressAvailableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskProgressTitle, viewModelProgressTitle);
            this.taskTitle.setTextColor(viewModelTaskTextColor);

            // Tint lists are applied only on API 21 and above; below that these views keep their
            // existing tints. The check mark takes the check mark colour, while the icon and
            // progress bar share the title colour.
            if (getBuildSdkInt() >= 21) {
                this.taskCompleted.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelCheckMarkColor));
                this.taskIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelColorTitle));
                this.taskProgress.setProgressTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelColorTitle));
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Runs only for the listener bit or 0x8, so setting a new task or view model does not
            // touch the card's listener.
            this.cardView.setOnClickListener(clickListenerOnClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): task
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): task.Reported is false
        flag 5 (0x20L): task.Reported is true
        flag 6 (0x40L): viewModel.isTheLast is false
        flag 7 (0x80L): viewModel.isTheLast is true
        flag 8 (0x100L): viewModel.isCompletedVisible is false
        flag 9 (0x200L): viewModel.isCompletedVisible is true
        flag 10 (0x400L): viewModel.isProgressAvailable() is false
        flag 11 (0x800L): viewModel.isProgressAvailable() is true
        flag 12 (0x1000L): task.Reported is false
        flag 13 (0x2000L): task.Reported is true
        flag 14 (0x4000L): viewModel.isHeaderVisible is false
        flag 15 (0x8000L): viewModel.isHeaderVisible is true
        flag 16 (0x10000L): task.RequiredYN is false
        flag 17 (0x20000L): task.RequiredYN is true
    flag mapping end*/
}
