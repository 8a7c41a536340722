/*
 * Keeps an activity-log screen's views in step with a view model and a click listener. Setters and
 * LiveData change callbacks OR bits into the shared mDirtyFlags word under the object's lock, then
 * request a rebind. executeBindings later takes and clears that word, re-reads only the view-model
 * values whose bits are set, and pushes them into three chips, an empty-state text, a progress bar
 * and a clear control. Each LiveData it reads is re-registered under a slot number 0–5, so a later
 * change to it reaches onFieldChange with that slot. The views in slots 7 and 8 are held but not
 * updated in this class.
 */
package com.ellator.activitylog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellator.activitylog.BR;
import com.ellator.activitylog.R;

public class FragmentLogBindingImpl extends FragmentLogBinding  {

    /**
     * No included layouts are mapped, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two id-bearing views to binding-array slots 7 and 8; slots 0–6 are views whose
        // tags the constructor clears after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    // listeners
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    @SuppressWarnings("deprecation")
    public FragmentLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for nine slots, indices 0–8, matching the highest index read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed-field slots, one per LiveData handled in onFieldChange
        // (slots 0–5).
        super(bindingComponent, root, 6
            , (com.google.android.material.chip.Chip) bindings[2]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            );
        // Clears the tags used to locate these views while mapping, so the tags do not linger on
        // the live views.
        this.chipMonth.setTag(null);
        this.chipType.setTag(null);
        this.chipYear.setTag(null);
        this.constraintLayout.setTag(null);
        this.emptyText.setTag(null);
        this.progressBar.setTag(null);
        this.selectClear.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is contained in every mask executeBindings tests (0x140, 0x1bf, 0x181
                // through 0x1a0), so this single bit forces every branch to run; plain assignment
                // is enough because it already covers all the other bits.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or LiveData change until the next executeBindings clears the
            // word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave the binding untouched and return false, so a caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ellator.activitylog.v2.ActivityLogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Bit 0x40 only reaches the 0x140 branch, so a new listener rewires the four click targets
        // without re-reading any view-model value.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ellator.activitylog.v2.ActivityLogViewModel ViewModel) {
        // Bit 0x80 is contained in 0x1bf and in every per-LiveData mask, so swapping the view
        // model re-reads and re-registers all six LiveData. It is not in 0x140, so click listeners
        // stay as they are.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one passed to updateLiveDataRegistration for that LiveData. The
        // method returns true only when a dirty bit was set, and returns false for any slot
        // outside 0–5.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentYear((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelInitialLoad((androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState>) object, fieldId);
            case 3 :
                return onChangeViewModelCurrentMonth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsMonthEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelCurrentFilterType((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the field dirty; any other field id is ignored. The five
     * handlers below follow the same pattern, with bit 1 << slot, so slot 5 sets 0x20.
     */
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.LiveData<Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentYear(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentYear, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInitialLoad(androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState> ViewModelInitialLoad, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentMonth(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentMonth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMonthEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMonthEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentFilterType(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentFilterType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a change arriving mid-bind sets fresh
        // bits for another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsEmptyGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCurrentMonthGetValue = null;
        java.lang.String viewModelCurrentFilterTypeGetValue = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean viewModelIsMonthEnabledGetValue = null;
        boolean viewModelIsMonthEnabledGetValueNull = false;
        boolean viewModelIsMonthEnabledGetValueBoolean = false;
        java.lang.String viewModelCurrentYearGetValue = null;
        com.ellator.activitylog.v2.ActivityLogViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentYear = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentFilterType = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMonthEnabled = null;
        androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState> viewModelInitialLoad = null;
        com.ellator.core.net.NetworkState viewModelInitialLoadGetValue = null;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentMonth = null;
        boolean viewModelInitialLoadGetValueGetStatusRUNNING = false;
        int viewModelInitialLoadGetValueGetStatusRUNNINGViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = false;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEmpty = null;

        // Runs when the listener changed (0x40) or on a full invalidate (0x100).
        if ((dirtyFlags & 0x140L) != 0) {

                // With a null listener the local stays null, so the views below get their click
                // listeners cleared. Otherwise the one OnClickListenerImpl is created lazily and
                // reused across rebinds, with only its target swapped.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = ((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener);
                }
        }
        // 0x1bf is bits 0–5, 7 and 8, that is any input derived from the view model; bit 6 alone
        // skips this whole block.
        if ((dirtyFlags & 0x1bfL) != 0) {

            // Runs when isEmpty changed (0x1), the view model was replaced (0x80) or on a full
            // invalidate (0x100).
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmpty
                        viewModelIsEmpty = viewModel.isEmpty();
                    }
                    // Called even when the LiveData is null, so slot 0 always follows the current
                    // view model's LiveData rather than an old one.
                    updateLiveDataRegistration(0, viewModelIsEmpty);


                    // A null view model or a null value leaves the Boolean null. safeUnbox then
                    // turns it into false, which makes the empty text GONE.
                    if (viewModelIsEmpty != null) {
                        // read viewModel.isEmpty.getValue()
                        viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                    }


                    // read viewModel.isEmpty.getValue() == null ? false : viewModel.isEmpty.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEmptyGetValue);
                if((dirtyFlags & 0x181L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.isEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsEmptyGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Re-reads the year under the same pattern, for a change to currentYear (0x2), a new
            // view model or a full invalidate.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentYear
                        viewModelCurrentYear = viewModel.getCurrentYear();
                    }
                    updateLiveDataRegistration(1, viewModelCurrentYear);


                    if (viewModelCurrentYear != null) {
                        // read viewModel.currentYear.getValue()
                        viewModelCurrentYearGetValue = viewModelCurrentYear.getValue();
                    }
            }
            // The status check is null-safe: a null view model or a null NetworkState compares
            // null with RUNNING, giving false, so the progress bar is GONE; only an actual RUNNING
            // status shows it.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.initialLoad
                        viewModelInitialLoad = viewModel.getInitialLoad();
                    }
                    updateLiveDataRegistration(2, viewModelInitialLoad);


                    if (viewModelInitialLoad != null) {
                        // read viewModel.initialLoad.getValue()
                        viewModelInitialLoadGetValue = viewModelInitialLoad.getValue();
                    }


                    // read viewModel.initialLoad.getValue().status == Status.RUNNING
                    viewModelInitialLoadGetValueGetStatusRUNNING = ((viewModelInitialLoadGetValue != null) ? (viewModelInitialLoadGetValue.getStatus()) : (null)) == (com.ellator.core.net.Status.RUNNING);
                if((dirtyFlags & 0x184L) != 0) {
                    if(viewModelInitialLoadGetValueGetStatusRUNNING) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.initialLoad.getValue().status == Status.RUNNING ? View.VISIBLE : View.GONE
                    viewModelInitialLoadGetValueGetStatusRUNNINGViewVISIBLEViewGONE = ((viewModelInitialLoadGetValueGetStatusRUNNING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Re-reads the month when currentMonth changed (0x8), the view model changed or on a
            // full invalidate.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentMonth
                        viewModelCurrentMonth = viewModel.getCurrentMonth();
                    }
                    updateLiveDataRegistration(3, viewModelCurrentMonth);


                    if (viewModelCurrentMonth != null) {
                        // read viewModel.currentMonth.getValue()
                        viewModelCurrentMonthGetValue = viewModelCurrentMonth.getValue();
                    }
            }
            // A null isMonthEnabled value is treated as false further down, so the month chip ends
            // up disabled rather than hitting a null unboxing.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isMonthEnabled
                        viewModelIsMonthEnabled = viewModel.isMonthEnabled();
                    }
                    updateLiveDataRegistration(4, viewModelIsMonthEnabled);


                    if (viewModelIsMonthEnabled != null) {
                        // read viewModel.isMonthEnabled.getValue()
                        viewModelIsMonthEnabledGetValue = viewModelIsMonthEnabled.getValue();
                    }


                    // read viewModel.isMonthEnabled.getValue() == null
                    viewModelIsMonthEnabledGetValueNull = (viewModelIsMonthEnabledGetValue) == (null);
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelIsMonthEnabledGetValueNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // Re-reads the filter type when currentFilterType changed (0x20), the view model
            // changed or on a full invalidate.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentFilterType
                        viewModelCurrentFilterType = viewModel.getCurrentFilterType();
                    }
                    updateLiveDataRegistration(5, viewModelCurrentFilterType);


                    if (viewModelCurrentFilterType != null) {
                        // read viewModel.currentFilterType.getValue()
                        viewModelCurrentFilterTypeGetValue = viewModelCurrentFilterType.getValue();
                    }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x190L) != 0) {

                // read viewModel.isMonthEnabled.getValue() == null ? false : viewModel.isMonthEnabled.getValue()
                viewModelIsMonthEnabledGetValueBoolean = ((viewModelIsMonthEnabledGetValueNull) ? (false) : (viewModelIsMonthEnabledGetValue));
        }
        // batch finished
        if ((dirtyFlags & 0x188L) != 0) {

            // With no view model the value is null, and the chip's text is set from that null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipMonth, viewModelCurrentMonthGetValue);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // All four targets share one wrapper; the clicked view is passed through, so the
            // listener tells them apart by its argument.
            this.chipMonth.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
            this.chipType.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
            this.chipYear.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
            this.selectClear.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The close icon and the chip's enabled state both follow isMonthEnabled, so they
            // always switch together.
            this.chipMonth.setCloseIconEnabled(viewModelIsMonthEnabledGetValueBoolean);
            this.chipMonth.setEnabled(viewModelIsMonthEnabledGetValueBoolean);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The type chip shows currentFilterType's value, or null when there is no view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipType, viewModelCurrentFilterTypeGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The year chip shows currentYear's value under the same null rule.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipYear, viewModelCurrentYearGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // VISIBLE only when isEmpty holds true; both false and null give GONE.
            this.emptyText.setVisibility(viewModelIsEmptyGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // VISIBLE only while the initial load reports RUNNING.
            this.progressBar.setVisibility(viewModelInitialLoadGetValueGetStatusRUNNINGViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The wrapped listener that each click is forwarded to.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so callers install no wrapper at all; whenever the
            // wrapper is installed, value is non-null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view unchanged, which is how the shared listener knows which of
            // the four views fired.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEmpty
        flag 1 (0x2L): viewModel.currentYear
        flag 2 (0x4L): viewModel.initialLoad
        flag 3 (0x8L): viewModel.currentMonth
        flag 4 (0x10L): viewModel.isMonthEnabled
        flag 5 (0x20L): viewModel.currentFilterType
        flag 6 (0x40L): clickListener
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.isMonthEnabled.getValue() != null
        flag 10 (0x400L): viewModel.isMonthEnabled.getValue() == null
        flag 11 (0x800L): viewModel.initialLoad.getValue().status != Status.RUNNING
        flag 12 (0x1000L): viewModel.initialLoad.getValue().status == Status.RUNNING
        flag 13 (0x2000L): !viewModel.isEmpty.getValue()
        flag 14 (0x4000L): viewModel.isEmpty.getValue()
    flag mapping end*/
}
