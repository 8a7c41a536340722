/*
 * Binds a SimpleItemUiModel to a list item. Its text goes into the text view, and its header flag
 * decides whether the separator is VISIBLE or GONE. setUiModel marks bit 0x1, and executeBindings
 * reads the model only when that bit or the invalidate-all bit 0x2 is set.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderSimpleListItemBindingImpl extends ViewholderSimpleListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public ViewholderSimpleListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the root container (0), the text (1) and the separator (2), matching
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderSimpleListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container.setTag(null);
        this.separator.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 on its own still selects the single update block, whose mask 0x3 includes
                // it.
                mDirtyFlags = 0x2L;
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
        // 16 is the numeric id for uiModel; any other id leaves the state unchanged and returns
        // false.
        if (16 == variableId) {
            setUiModel((com.vl.coaching.ui.uimodel.SimpleItemUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable com.vl.coaching.ui.uimodel.SimpleItemUiModel UiModel) {
        // Stores the model before setting the bit, so the pass triggered by requestRebind reads
        // the new value.
        this.mUiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a setUiModel call during this pass leaves
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiModelText = null;
        com.vl.coaching.ui.uimodel.SimpleItemUiModel uiModel = mUiModel;
        int uiModelIsHeaderViewVISIBLEViewGONE = 0;
        boolean uiModelIsHeader = false;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null model leaves the text null and the header flag false, so the
                    // separator becomes GONE.
                    if (uiModel != null) {
                        // read uiModel.getText()
                        uiModelText = uiModel.getText();
                        // read uiModel.isHeader()
                        uiModelIsHeader = uiModel.isHeader();
                    }



                    // These branch bits go only into the local copy and are not stored back.
                    if((dirtyFlags & 0x3L) != 0) {
                        if(uiModelIsHeader) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }
                    // read uiModel.isHeader() ? View.VISIBLE : View.GONE
                    uiModelIsHeaderViewVISIBLEViewGONE = ((uiModelIsHeader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The separator is shown only for header items; ordinary rows collapse it with GONE so
            // it takes no space.
            this.separator.setVisibility(uiModelIsHeaderViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, uiModelText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): null
        flag 2 (0x4L): uiModel.isHeader() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): uiModel.isHeader() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
