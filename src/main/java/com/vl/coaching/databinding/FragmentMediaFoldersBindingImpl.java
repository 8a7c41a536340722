/*
 * Drives the folders screen from a MediaFoldersViewModel and a click listener: isLoading controls
 * the progress bar, isEmpty the empty text, and the listener is installed on the empty text
 * through a reusable wrapper. Each setter, LiveData change or invalidateAll sets its bit in
 * mDirtyFlags and requests a rebind; executeBindings takes and clears the bits under the lock,
 * then recomputes only the outputs whose masks match. The two LiveData values are observed in
 * slots 0 and 1 and moved to the new view model whenever it changes.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

/**
 * Binds the media folders screen to a MediaFoldersViewModel: the progress bar follows
 * viewModel.isLoading and the empty text viewModel.isEmpty. The click listener is put on the empty
 * text.
 */
public class FragmentMediaFoldersBindingImpl extends FragmentMediaFoldersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Toolbar and list have ids but no expressions; mapping them to slots 3 and 4 lets the
        // constructor pass them to the parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.vl.ferro.R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public FragmentMediaFoldersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0, progressBar 1, emptyText 2, toolbar 3 and recyclerView 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMediaFoldersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: 0 viewModel.isEmpty, 1 viewModel.isLoading.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Removes the tags mapBindings used to locate the bound views.
        this.emptyText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        // Records this binding on the root so a later bind call on that view returns the same
        // object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x14, 0x19, 0x1a), so the first
                // pass sets the listener and both visibilities.
                mDirtyFlags = 0x10L;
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
        // 4 is the clickListener variable id and 18 the viewModel id.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.vl.coaching.medialibrary.MediaFoldersViewModel) variable);
        }
        else {
            // False tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x4 appears only in the 0x14 mask, so a new listener re-installs the click handler
            // without rereading the view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.vl.coaching.medialibrary.MediaFoldersViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in 0x19 and 0x1a but not 0x14, so a new view model refreshes both
            // visibilities and their observers while the listener stays as is.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls: 0 is isEmpty, 1 is isLoading.
        // Returning true makes the base class ask for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // fieldId 0 is a whole-value change, the form a LiveData update takes; only bit 0x2 is
        // set, so the next pass touches the progress bar alone.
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
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change during the view writes sets
        // new bits and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.vl.coaching.medialibrary.MediaFoldersViewModel viewModel = mViewModel;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEmpty = null;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = false;
        int viewModelIsEmptyGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        int viewModelIsLoadingGetValueViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x14L) != 0) {

                // The wrapper is made once and reused; with a null listener the local stays null
                // and setOnClickListener below clears any handler.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = ((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener);
                }
        }
        // 0x1b is the union of the two visibility masks. Example: an isLoading update sets 0x2;
        // 0x2 & 0x19 is 0 and 0x2 & 0x1a is 2, so only the progress bar is recomputed.
        if ((dirtyFlags & 0x1bL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmpty
                        viewModelIsEmpty = viewModel.isEmpty();
                    }
                    // Passing null when the view model is absent drops the observer on the old
                    // LiveData.
                    updateLiveDataRegistration(0, viewModelIsEmpty);


                    // A null LiveData or value becomes false through safeUnbox, so the empty text
                    // is GONE.
                    if (viewModelIsEmpty != null) {
                        // read viewModel.isEmpty.getValue()
                        viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                    }


                    // read viewModel.isEmpty.getValue() == null ? false : viewModel.isEmpty.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEmptyGetValue);
                    // read viewModel.isEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsEmptyGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(1, viewModelIsLoading);


                    // As with isEmpty, a missing value hides the progress bar.
                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                    // read viewModel.isLoading.getValue() == null ? false : viewModel.isLoading.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                    // read viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsLoadingGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {

            // Runs only when the listener or the full-refresh bit is set, so view model updates
            // never replace the handler.
            this.emptyText.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.emptyText.setVisibility(viewModelIsEmptyGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.progressBar.setVisibility(viewModelIsLoadingGetValueViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target that onClick forwards to; setValue replaces it, so the same wrapper object stays
         * installed across listener changes.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null listener so the caller installs no listener at all.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because executeBindings only calls setValue with a non-null
            // listener and only then installs the wrapper.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEmpty
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
