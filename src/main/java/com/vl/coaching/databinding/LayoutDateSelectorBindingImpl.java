/*
 * Binds a date selector layout to a DateSelectorUiModel. The model's color tints the
 * previous-arrow button and colors the date text. The constructor maps the views, clears their
 * tags and calls invalidateAll. setUiModel, or setVariable, stores the model and sets a dirty bit.
 * requestRebind later runs executeBindings, which reads and clears mDirtyFlags under the lock and
 * then applies the color.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;

public class LayoutDateSelectorBindingImpl extends LayoutDateSelectorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only arrow_next is found by id, at index 3. Indexes 1 and 2 are not listed here, so
        // mapBindings finds those views by their layout tags, and the constructor then clears
        // those tags.
        sViewsWithIds.put(R.id.arrow_next, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutDateSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 4 covers the root at index 0 plus the three views at indexes 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutDateSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.arrowPrev.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedDateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, so executeBindings runs its 0x3 branch even when no
                // model has been set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id returns false and leaves the stored model
        // unchanged.
        if (16 == variableId) {
            setUiModel((com.vl.coaching.ui.uimodel.DateSelectorUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUiModel(@Nullable com.vl.coaching.ui.uimodel.DateSelectorUiModel UiModel) {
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
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setUiModel during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int uiModelColor = 0;
        com.vl.coaching.ui.uimodel.DateSelectorUiModel uiModel = mUiModel;

        // Either bit (model set or full invalidation) triggers a refresh. With a null model the
        // color stays 0 and is still applied to both views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (uiModel != null) {
                    // read uiModel.color
                    uiModelColor = uiModel.getColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Image tint lists on ImageView need API 21, so on older builds only the text color
            // changes.
            if (getBuildSdkInt() >= 21) {
                this.arrowPrev.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(uiModelColor));
            }
            this.selectedDateText.setTextColor(uiModelColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): null
    flag mapping end*/
}
