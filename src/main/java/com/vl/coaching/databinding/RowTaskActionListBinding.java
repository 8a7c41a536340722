/*
 * Declares typed references to four views of the row_task_action_list layout, plus a bindable
 * view-model slot and static factories that inflate that layout or bind an existing view to it.
 * Every inflate variant ends in inflateInternal with the layout id, and every bind variant ends in
 * the base-class bind. When no component is given, the default binding component is used. A
 * concrete subclass supplies setViewModel.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;

public abstract class RowTaskActionListBinding extends ViewDataBinding {
  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskItemHeader;

  @NonNull
  public final TextView taskTitle;

  /**
   * Read by getViewModel; only the subclass's setViewModel writes it.
   */
  @Bindable
  protected HomePageResourceModel mViewModel;

  protected RowTaskActionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView taskDescription, ImageView taskIcon, TextView taskItemHeader, TextView taskTitle) {
    // The views arrive already found, and each is stored in its same-named final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.taskDescription = taskDescription;
    this.taskIcon = taskIcon;
    this.taskItemHeader = taskItemHeader;
    this.taskTitle = taskTitle;
  }

  public abstract void setViewModel(@Nullable HomePageResourceModel viewModel);

  @Nullable
  public HomePageResourceModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RowTaskActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTaskActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowTaskActionListBinding>inflateInternal(inflater, R.layout.row_task_action_list, root, attachToRoot, component);
  }

  @NonNull
  public static RowTaskActionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTaskActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the row is inflated without a parent's
    // layout params and returned unattached.
    return ViewDataBinding.<RowTaskActionListBinding>inflateInternal(inflater, R.layout.row_task_action_list, null, false, component);
  }

  public static RowTaskActionListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTaskActionListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from row_task_action_list.
    return (RowTaskActionListBinding)bind(component, view, R.layout.row_task_action_list);
  }
}
