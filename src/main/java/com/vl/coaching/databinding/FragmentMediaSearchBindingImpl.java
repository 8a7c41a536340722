/*
 * Keeps the visibility of the search screen's empty text in step with the isEmpty LiveData of a
 * MediaViewModel. setViewModel, an isEmpty change or invalidateAll each set a bit in mDirtyFlags
 * and request a rebind. executeBindings takes and clears the bits, rereads isEmpty, moves the
 * observer to the current LiveData and writes the visibility. With a single output, every dirty
 * bit leads to the same work.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

/**
 * Binds the media search screen to a MediaViewModel: the empty text is shown while
 * viewModel.isEmpty holds true.
 */
public class FragmentMediaSearchBindingImpl extends FragmentMediaSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Toolbar and list have ids but no expressions; slots 2 and 3 let the constructor pass
        // them to the parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.vl.ferro.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMediaSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0, emptyText 1, toolbar 2 and recyclerView 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMediaSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed LiveData slot: 0 viewModel.isEmpty.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Clears the tags mapBindings used to find these views.
        this.emptyText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so a later bind of that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit inside the 0x7 mask; it replaces the all-ones start
                // value so the first pass shows or hides the empty text.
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
        // 18 is the viewModel variable id.
        if (18 == variableId) {
            setViewModel((com.vl.coaching.medialibrary.MediaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.vl.coaching.medialibrary.MediaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls in 0x7, so the next pass reads isEmpty from the new view model and
            // re-registers the observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed LiveData; true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        // fieldId 0 means the whole value changed, as a LiveData update reports it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and zeroed under the lock so changes during the view write set new bits
        // and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vl.coaching.medialibrary.MediaViewModel viewModel = mViewModel;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsEmpty = null;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = false;
        int viewModelIsEmptyGetValueViewVISIBLEViewGONE = 0;

        // 0x7 covers all three bits: isEmpty, viewModel and full refresh. Example: an isEmpty
        // update sets 0x1, 0x1 & 0x7 is 1, so the value is reread.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isEmpty
                    viewModelIsEmpty = viewModel.isEmpty();
                }
                // A null argument drops the observer from a previous view model's LiveData.
                updateLiveDataRegistration(0, viewModelIsEmpty);


                // A missing LiveData or a null value unboxes to false, leaving the empty text
                // GONE.
                if (viewModelIsEmpty != null) {
                    // read viewModel.isEmpty.getValue()
                    viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                }


                // read viewModel.isEmpty.getValue() == null ? false : viewModel.isEmpty.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEmptyGetValue);
                // read viewModel.isEmpty.getValue() ? View.VISIBLE : View.GONE
                viewModelIsEmptyGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyText.setVisibility(viewModelIsEmptyGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEmpty
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
