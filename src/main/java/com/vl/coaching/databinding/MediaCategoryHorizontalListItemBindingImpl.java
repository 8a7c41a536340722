/*
 * Fills a media category row from a MediaLibraryBaseCategoryModel: the category name goes into the
 * title, and two controls appear only when the category holds more than two items. The constructor
 * maps five views, clears their tags and calls invalidateAll. setCategory and invalidateAll set
 * bits in mDirtyFlags and request a rebind, and executeBindings takes those bits under the lock
 * and applies the text and visibilities. The RecyclerView in slot 4 is passed to the parent but
 * never filled here.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel;
import com.vl.ferro.R;

public class MediaCategoryHorizontalListItemBindingImpl extends MediaCategoryHorizontalListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list has an id entry, at slot 4; slots 0 to 3 are the root and the three views
        // whose tags are cleared below.
        sViewsWithIds.put(R.id.listItems, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MediaCategoryHorizontalListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array for slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MediaCategoryHorizontalListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.categoryTitle.setTag(null);
        this.collapseAll.setTag(null);
        this.expand.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full refresh and 0x1 the category change; both fall in the mask
                // 0x3 that executeBindings checks.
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
        // category
        if (3 == variableId) {
            setCategory((MediaLibraryBaseCategoryModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable MediaLibraryBaseCategoryModel Category) {
        // The field is set before the dirty bit so the scheduled pass reads the new category.
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset in one locked step, so a category set during this pass raises a
            // fresh bit for the next one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // category.getName()
        java.lang.String categoryName = null;
        // category
        com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel category = mCategory;
        // category.getItems()
        java.util.List<com.vl.coaching.models.Task> categoryItems = null;
        // item count > 2
        boolean categoryItemsJavaUtilListNullReturnSize2 = false;
        // item count > 2 ? View.VISIBLE : View.GONE
        int categoryItemsJavaUtilListNullReturnSize2ViewVISIBLEViewGONE = 0;

        // Example: 3 items gives 3 > 2, so collapseAll and expand become VISIBLE; 2 items, an
        // empty list, a null list or a null category all give GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null category leaves name and items null, so the title text is cleared rather
                // than left stale.
                if (category != null) {
                    // read category.getName()
                    categoryName = category.getName();
                    // read category.getItems()
                    categoryItems = category.getItems();
                }

                    // read item count > 2, a missing list counts as empty
                    categoryItemsJavaUtilListNullReturnSize2 = ((categoryItems != null) ? categoryItems.size() : 0) > (2);
                if((dirtyFlags & 0x3L) != 0) {
                    if(categoryItemsJavaUtilListNullReturnSize2) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read item count > 2 ? View.VISIBLE : View.GONE
                    categoryItemsJavaUtilListNullReturnSize2ViewVISIBLEViewGONE = ((categoryItemsJavaUtilListNullReturnSize2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read category?.name
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitle, categoryName);
            // Both controls share one visibility value, so they are always shown or hidden
            // together.
            this.collapseAll.setVisibility(categoryItemsJavaUtilListNullReturnSize2ViewVISIBLEViewGONE);
            this.expand.setVisibility(categoryItemsJavaUtilListNullReturnSize2ViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
