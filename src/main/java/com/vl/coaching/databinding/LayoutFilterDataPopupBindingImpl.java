/*
 * Maps the filter popup layout's views into the fields of LayoutFilterDataPopupBinding. Every
 * child view is found by id through sViewsWithIds, and the ScrollView root sits at index 0. No
 * data is bound, so executeBindings only clears the dirty flags that invalidateAll sets.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;

public class LayoutFilterDataPopupBindingImpl extends LayoutFilterDataPopupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry sends a view id to its slot in the array that mapBindings fills; for example
        // allDataRadio goes to slot 1 and applyButton to slot 9.
        sViewsWithIds.put(R.id.allDataRadio, 1);
        sViewsWithIds.put(R.id.medsGroup, 2);
        sViewsWithIds.put(R.id.beforeMedsRadio, 3);
        sViewsWithIds.put(R.id.afterMedsRadio, 4);
        sViewsWithIds.put(R.id.mealsGroup, 5);
        sViewsWithIds.put(R.id.beforeMealsRadio, 6);
        sViewsWithIds.put(R.id.afterMealsRadio, 7);
        sViewsWithIds.put(R.id.clearButton, 8);
        sViewsWithIds.put(R.id.applyButton, 9);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public LayoutFilterDataPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 and the nine id-mapped views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutFilterDataPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: afterMealsRadio comes
        // from slot 7, afterMedsRadio from slot 4, and so on.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.RadioGroup) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Only the root has its tag cleared, as none of the children is found by tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. It keeps hasPendingBindings true until the scheduled
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind just resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
