/*
 * Fills the fragment binding's view fields from the inflated layout. mapBindings collects fifteen
 * slots, the root in slot 0 and fourteen views found by id, and the private constructor casts each
 * slot into the matching field. The layout has no variables or expressions. mDirtyFlags therefore
 * tracks a single invalidate bit, and executeBindings only clears it without touching any view.
 */
package com.ellator.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.community.R;

public class CommunityPostDetailsFragmentBindingImpl extends CommunityPostDetailsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array; the constructor reads slot n for the view
        // mapped to n here.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.comments_recycler, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.userImage, 7);
        sViewsWithIds.put(R.id.send_button, 8);
        sViewsWithIds.put(R.id.commentAttachedImageLayout, 9);
        sViewsWithIds.put(R.id.commentAttachedImage, 10);
        sViewsWithIds.put(R.id.dismissAttachedImage, 11);
        sViewsWithIds.put(R.id.add_comment_layout, 12);
        sViewsWithIds.put(R.id.add_comment, 13);
        sViewsWithIds.put(R.id.cameraIcon, 14);
    }

    /**
     * All bits are set at start, so hasPendingBindings reports true until the first
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    public CommunityPostDetailsFragmentBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 15 slots: the root plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes,
                sViewsWithIds));
    }

    private CommunityPostDetailsFragmentBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Slot 0 is the root and becomes layout_2; changing a slot number above without changing
        // the matching cast here puts a view in the wrong field or throws ClassCastException.
        super(bindingComponent, root, 0, (AppCompatEditText) bindings[13],
                (LinearLayout) bindings[12], (ImageView) bindings[14], (ImageView) bindings[2],
                (ImageView) bindings[10], (CardView) bindings[9], (RecyclerView) bindings[5],
                (ImageView) bindings[11], (LinearLayout) bindings[0],
                (ConstraintLayout) bindings[6], (ProgressBar) bindings[4],
                (ImageView) bindings[8], (Toolbar) bindings[1], (TextView) bindings[3],
                (ImageView) bindings[7]);
        // Only the root's tag is cleared; the other views were found by id.
        this.layout_2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding sets.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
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
        // Only resets the flags; with no expressions there is nothing to write to the views.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
