/*
 * Connects a chart_general_popup_row view tree to the abstract row binding. mapBindings puts the
 * root in slot 0 and the icon, value and time views in slots 1 to 3, and the constructor passes
 * them on in the superclass order. invalidateAll raises the single dirty bit and schedules a
 * rebind. executeBindings answers by clearing that bit without touching any view, and setBinding
 * only keeps the entry model.
 */
package com.vl.coaching.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;

public class ChartGeneralPopupRowBindingImpl extends ChartGeneralPopupRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.value, 2);
        sViewsWithIds.put(R.id.time, 3);
    }

    public ChartGeneralPopupRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChartGeneralPopupRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to icon, slot 0 (the root) to row, slot 3 to time and slot 2 to value. This
        // matches the constructor parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.row.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit used in this class, so hasPendingBindings reports true from
                // this call until executeBindings resets the flags to zero.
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
        // Any id other than 2 leaves the model untouched and makes the method return false.
        if (2 == variableId) {
            setBinding((GeneralPopupEntryUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBinding(@Nullable GeneralPopupEntryUiModel Binding) {
        // The model is stored without raising a dirty bit or requesting a rebind.
        this.mBinding = Binding;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
