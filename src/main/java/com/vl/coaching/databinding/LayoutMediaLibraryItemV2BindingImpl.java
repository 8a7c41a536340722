/*
 * Fills a media library card from a Task. The title and subtitle go to the two text views, and an
 * image address goes to Task.loadThumbnail for the banner. setViewModel stores the task and sets
 * bit 0x1, and invalidateAll sets bit 0x2; either bit makes executeBindings read the task's
 * fields. The image address is the thumbnail when it is non-empty and the banner otherwise. That
 * choice is made through the two extra bits 0x8 and 0x4, which executeBindings sets only on its
 * local copy of the flags.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;

public class LayoutMediaLibraryItemV2BindingImpl extends LayoutMediaLibraryItemV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // banner_overlay and arrow are found by id at slots 4 and 5. The card root, banner and the
        // two text views come from layout tags at slots 0 to 3, and the constructor clears those
        // tags.
        sViewsWithIds.put(R.id.banner_overlay, 4);
        sViewsWithIds.put(R.id.arrow, 5);
    }

    public LayoutMediaLibraryItemV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutMediaLibraryItemV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.banner.setTag(null);
        this.cardView.setTag(null);
        this.itemSubtitle.setTag(null);
        this.itemTitle.setTag(null);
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 18 is handled; other ids return false and leave the task unchanged.
        if (18 == variableId) {
            setViewModel((com.vl.coaching.models.Task) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.vl.coaching.models.Task ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        // Listeners learn of property 18 at once, but the views change only when the requested
        // rebind runs.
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
            // Flags are copied and cleared under the lock, so a setViewModel arriving during this
            // pass sets new bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBannerUrl = null;
        boolean notTextUtilsIsEmptyViewModelThumbnailUrl = false;
        java.lang.String viewModelThumbnailUrl = null;
        java.lang.String viewModelTitle = null;
        com.vl.coaching.models.Task viewModel = mViewModel;
        java.lang.String viewModelSubTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.SubTitle
                    viewModelSubTitle = viewModel.SubTitle;
                    // read viewModel.ThumbnailUrl
                    viewModelThumbnailUrl = viewModel.ThumbnailUrl;
                    // read viewModel.Title
                    viewModelTitle = viewModel.Title;
                }
                // read !android.text.TextUtils.isEmpty(viewModel.ThumbnailUrl)
                notTextUtilsIsEmptyViewModelThumbnailUrl = !android.text.TextUtils.isEmpty(viewModelThumbnailUrl);
            // For example, a ThumbnailUrl of "" counts as empty, so 0x4 is set and BannerUrl is
            // read. A ThumbnailUrl with text sets 0x8, and BannerUrl is not read. A null task
            // leaves ThumbnailUrl null, which isEmpty also treats as empty, so 0x4 is set but the
            // banner address stays null.
            if((dirtyFlags & 0x3L) != 0) {
                if(notTextUtilsIsEmptyViewModelThumbnailUrl) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Reading BannerUrl only under 0x4 skips the field whenever the thumbnail is used.
        if ((dirtyFlags & 0x4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.BannerUrl
                    viewModelBannerUrl = viewModel.BannerUrl;
                }
        }

        java.lang.String androidUtilTextUtilsIsEmptyViewModelThumbnailUrlViewModelThumbnailUrlViewModelBannerUrl = null;
        if ((dirtyFlags & 0x3L) != 0) {



                // prefer the thumbnail, fall back to the banner
                androidUtilTextUtilsIsEmptyViewModelThumbnailUrlViewModelThumbnailUrlViewModelBannerUrl = notTextUtilsIsEmptyViewModelThumbnailUrl ? viewModelThumbnailUrl : viewModelBannerUrl;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are updated together. With a null task, loadThumbnail receives null
            // and both texts are set to null.
            com.vl.coaching.models.Task.loadThumbnail(this.banner, androidUtilTextUtilsIsEmptyViewModelThumbnailUrlViewModelThumbnailUrlViewModelBannerUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubtitle, viewModelSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): viewModel.BannerUrl
        flag 3 (0x8L): viewModel.ThumbnailUrl
    flag mapping end*/
}
