/*
 * Keeps the empty text and the progress bar of the category search screen in step with two
 * LiveData values of a MediaViewModel. Setting the view model, a change in either LiveData, or
 * invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits under the lock, rereads only the values whose bits are set, re-registers
 * the LiveData it observes and writes the visibilities. Both views are GONE when the view model or
 * a value is missing.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

/**
 * Binds the search results screen to a MediaViewModel: the empty text follows viewModel.isEmpty
 * and the progress bar shows while viewModel.networkState is RUNNING. The included results row
 * (searchInclude) is not a binding layout and is reached by id.
 */
public class FragmentMediaCategorySearchBindingImpl extends FragmentMediaCategorySearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views have an id but no expression; each id maps to a slot in the bindings array
        // so the views can be handed to the parent constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(com.vl.ferro.R.id.toolbar, 5);
        sViewsWithIds.put(R.id.searchInclude, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentMediaCategorySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0, emptyText 1, progressBarMedia 2 and the four id-only views 3 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMediaCategorySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: 0 viewModel.isEmpty, 1 viewModel.networkState.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Clears the tag mapBindings used to find each bound view, so the views' tags are free for
        // other use.
        this.emptyText.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBarMedia.setTag(null);
        // Stores this binding on the root, which lets a later bind call on the same view return
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the bit that every mask in executeBindings includes, so one pass
                // recomputes both views; it also replaces the all-ones start value.
                mDirtyFlags = 0x8L;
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
        // 18 is the viewModel variable id.
        if (18 == variableId) {
            setViewModel((com.vl.coaching.medialibrary.MediaViewModel) variable);
        }
        else {
            // An unknown id returns false so a caller can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.vl.coaching.medialibrary.MediaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls in both the 0xd and 0xe masks, so a new view model refreshes both views
            // and moves the LiveData observers to its values.
            mDirtyFlags |= 0x4L;
        }
        // Tells property-change callbacks registered on this binding that the viewModel variable
        // changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is isEmpty and 1 is
        // networkState. A true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNetworkState((androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        // fieldId 0 means the whole value changed, which is how a LiveData update arrives; only
        // the isEmpty bit is set, so the progress bar is left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetworkState(androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState> ViewModelNetworkState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock so a change that arrives while views are
        // written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vl.coaching.medialibrary.MediaViewModel viewModel = mViewModel;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsEmpty = null;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = false;
        int viewModelIsEmptyGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<com.ellator.core.net.NetworkState> viewModelNetworkState = null;
        com.ellator.core.net.NetworkState viewModelNetworkStateGetValue = null;
        boolean viewModelNetworkStateGetValueGetStatusRUNNING = false;
        int viewModelNetworkStateGetValueGetStatusRUNNINGViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is isEmpty, viewModel and the full-refresh bit. Example: a networkState change
            // alone leaves 0x2, and 0x2 & 0xd is 0, so this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmpty
                        viewModelIsEmpty = viewModel.isEmpty();
                    }
                    // Registering with null drops the observer from the previous view model, so a
                    // stale LiveData no longer marks this binding dirty.
                    updateLiveDataRegistration(0, viewModelIsEmpty);


                    // safeUnbox below turns a missing or null value into false, so the empty text
                    // stays GONE until isEmpty is true.
                    if (viewModelIsEmpty != null) {
                        // read viewModel.isEmpty.getValue()
                        viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                    }


                    // read viewModel.isEmpty.getValue() == null ? false : viewModel.isEmpty.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEmptyGetValue);
                    // read viewModel.isEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsEmptyGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is networkState, viewModel and the full-refresh bit; for the example above 0x2 &
            // 0xe is 2, so only the progress bar is recomputed.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.networkState
                        viewModelNetworkState = viewModel.getNetworkState();
                    }
                    updateLiveDataRegistration(1, viewModelNetworkState);


                    // A null LiveData or a null value gives a null status, which is not RUNNING,
                    // so the progress bar ends GONE.
                    if (viewModelNetworkState != null) {
                        // read viewModel.networkState.getValue()
                        viewModelNetworkStateGetValue = viewModelNetworkState.getValue();
                    }


                    // read viewModel.networkState.getValue().status == Status.RUNNING
                    viewModelNetworkStateGetValueGetStatusRUNNING = ((viewModelNetworkStateGetValue != null) ? (viewModelNetworkStateGetValue.getStatus()) : (null)) == (com.ellator.core.net.Status.RUNNING);
                    // read viewModel.networkState.getValue().status == Status.RUNNING ? View.VISIBLE : View.GONE
                    viewModelNetworkStateGetValueGetStatusRUNNINGViewVISIBLEViewGONE = ((viewModelNetworkStateGetValueGetStatusRUNNING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            this.emptyText.setVisibility(viewModelIsEmptyGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.progressBarMedia.setVisibility(viewModelNetworkStateGetValueGetStatusRUNNINGViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEmpty
        flag 1 (0x2L): viewModel.networkState
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
