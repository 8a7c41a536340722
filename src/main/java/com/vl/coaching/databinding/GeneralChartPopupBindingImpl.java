/*
 * Concrete binding that shows a GeneralPopupUiModel's title in the title view. setBinding stores
 * the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 for the
 * first pass. executeBindings takes and clears the flags under a lock, reads the title once when
 * either bit is set, and passes it to TextViewBindingAdapter.setText. A null model produces null
 * text. The rows layout and the button are mapped into fields but never written here.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vl.coaching.R;

public class GeneralChartPopupBindingImpl extends GeneralChartPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only rowsLayout (slot 2) and button (slot 3) are listed here. The root and the title
        // take slots 0 and 1, and their tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rowsLayout, 2);
        sViewsWithIds.put(R.id.button, 3);
    }

    public GeneralChartPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in total, matching the indices cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GeneralChartPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the title is written even before setBinding is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 2: id of the "binding" variable
        if (2 == variableId) {
            setBinding((com.vl.coaching.ui.view.GeneralPopupUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBinding(@Nullable com.vl.coaching.ui.view.GeneralPopupUiModel Binding) {
        this.mBinding = Binding;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 invalidation intact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Copying and zeroing the flags under the lock means a setBinding that arrives during
            // this pass triggers another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // binding.title
        java.lang.String bindingTitle = null;
        // binding
        com.vl.coaching.ui.view.GeneralPopupUiModel binding = mBinding;

        // For example, flags 0x1 or 0x2 lead to reading the title, while 0 skips the read and the
        // title view keeps its current text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (binding != null) {
                // read binding.title
                bindingTitle = binding.getTitle();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter skips the update when the new text equals the current text.
            TextViewBindingAdapter.setText(this.title, bindingTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): binding
        flag 1 (0x2L): null
    flag mapping end*/
}
