/*
 * Binds the chart popup layout. A static id table tells mapBindings which of ten array slots each
 * view belongs in, and the private constructor hands those slots on to the superclass fields. One
 * dirty flag tracks pending work: invalidateAll sets it and requests a rebind, and executeBindings
 * only clears it again, writing nothing to any view. The popup model passed through setVariable or
 * setBinding is only stored.
 */
package com.vl.coaching.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public class BgChartPopupBindingImpl extends BgChartPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id is paired with a slot index in the bindings array. Slot 0 is not in this
        // table; the constructor casts that slot to the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_popup_title, 1);
        sViewsWithIds.put(R.id.bg_popup_min_row, 2);
        sViewsWithIds.put(R.id.bg_chart_popup_type, 3);
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.bg_popup_min_value, 5);
        sViewsWithIds.put(R.id.bg_popup_min_time, 6);
        sViewsWithIds.put(R.id.bg_popup_max_row, 7);
        sViewsWithIds.put(R.id.bg_popup_max_value, 8);
        sViewsWithIds.put(R.id.bg_popup_max_time, 9);
    }

    public BgChartPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 covers slot 0 plus the id slots 1 to 9, so any new id entry needs
        // this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BgChartPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order; for example,
        // slot 3 feeds the second view parameter and slot 7 the third. Getting one index wrong
        // puts a view in the wrong field or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.bgChartPopupRoot.setTag(null);
        // Attaching this binding to the root view lets it be looked up again later from that view.
        setRootTag(root);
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
        // Only id 2 is accepted. Any other id leaves the binding unchanged and returns false, so
        // the caller can tell the variable does not belong to this layout.
        if (2 == variableId) {
            setBinding((com.vl.coaching.ui.view.BGGraphPopup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBinding(@Nullable com.vl.coaching.ui.view.BGGraphPopup Binding) {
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
