/*
 * Concrete binding for the task action list row. It finds five views, then applies the view
 * model's brand colour as the icon tint and its action-list title as the header text. setViewModel
 * stores the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings reads and clears both bits under the lock. If either bit is set, it reads both
 * values and applies them together.
 */
package com.vl.coaching.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;

public class RowTaskActionListBindingImpl extends RowTaskActionListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The title and description views are found by these ids at indexes 3 and 4. They get no bound
    // values, and unlike indexes 0 to 2 their tags are not cleared in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.task_title, 3);
    sViewsWithIds.put(R.id.task_description, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public RowTaskActionListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 5 sizes the bindings array for indexes 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RowTaskActionListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.taskIcon.setTag(null);
    this.taskItemHeader.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 alone satisfies the 0x3 mask, so the first pass reads the view model even if none
      // has been set.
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
    // 18 matches the id setViewModel passes to notifyPropertyChanged. Any other id returns false.
    if (18 == variableId) {
      setViewModel((com.vl.coaching.ui.viewmodel.HomePageResourceModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HomePageResourceModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing ever triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    int viewModelBrandColor = 0;
    java.lang.String viewModelActionListTitle = null;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.vl.coaching.ui.viewmodel.HomePageResourceModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {

      // With a null view model the colour stays 0 and the title null. The header text is then
      // cleared and the tint becomes a ColorStateList of colour 0.
      if (viewModel != null) {
        // read viewModel.brandColor()
        viewModelBrandColor = viewModel.brandColor();
        // read viewModel.actionListTitle()
        viewModelActionListTitle = viewModel.actionListTitle();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // setImageTintList exists only from API 21, so on older devices the icon keeps its existing
      // tint.
      if (getBuildSdkInt() >= 21) {
        this.taskIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelBrandColor));
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskItemHeader, viewModelActionListTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
      flag mapping end*/
}
