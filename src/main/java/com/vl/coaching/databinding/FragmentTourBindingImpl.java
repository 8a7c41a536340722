/*
 * Concrete binding that copies a Tour's image drawable into the image view. setTour and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under a lock, reads mTour once, and applies the drawable when either bit was
 * set. A null tour leaves a null drawable on the image view.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class FragmentTourBindingImpl extends FragmentTourBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public FragmentTourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a two-slot array: slot 0 holds the root constraint
        // layout and slot 1 holds the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentTourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the view tags that mapBindings used to locate these two views.
        this.constraintLayout.setTag(null);
        this.image.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the image view is set even if setTour is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the "null" entry in the flag mapping, which makes
                // executeBindings apply the drawable even with no tour set.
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
        // 15: id of the "tour" variable
        if (15 == variableId) {
            setTour((com.vl.coaching.models.Tour) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTour(@Nullable com.vl.coaching.models.Tour Tour) {
        this.mTour = Tour;
        synchronized(this) {
            // OR-ing keeps an already pending 0x2 invalidation instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            // Copying and zeroing the flags inside the lock means a setTour that arrives during
            // this pass sets a fresh bit and triggers another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // tour
        com.vl.coaching.models.Tour Tour = mTour;
        // tour.imageDrawable
        android.graphics.drawable.Drawable tourImageDrawable = null;

        // Mask 0x3 covers both bits: flags 0x1 after setTour or 0x2 after invalidateAll both pass,
        // while 0 skips the read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Tour != null) {
                    // read tour.imageDrawable
                    tourImageDrawable = Tour.getImageDrawable();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs even when the tour is null, so the previous image is replaced with a null
            // drawable.
            ImageViewBindingAdapter.setImageDrawable(this.image, tourImageDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tour
        flag 1 (0x2L): null
    flag mapping end*/
}
