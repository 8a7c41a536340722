/*
 * Declares the typed surface of the activity log screen binding: nine final view references fixed
 * at construction, and two bindable variables with getters whose setters are left abstract for the
 * concrete class. The static inflate overloads all reach inflateInternal with
 * R.layout.fragment_log. The bind overloads send an inflated view through the shared mapper lookup
 * and cast its result to this type.
 */
package com.ellator.activitylog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellator.activitylog.R;
import com.ellator.activitylog.v2.ActivityLogViewModel;
import com.google.android.material.chip.Chip;

/**
 * Base type for fragment_log bindings: the filter chips, the clear button, the log list with its
 * refresh container, the progress and empty views, and the bindable view model and click listener.
 */
public abstract class FragmentLogBinding extends ViewDataBinding {
  /**
   * Each public view field is set once in the constructor from the view passed in and cannot
   * change afterwards.
   */
  @NonNull
  public final Chip chipMonth;

  @NonNull
  public final Chip chipType;

  @NonNull
  public final Chip chipYear;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectClear;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Protected so the concrete class can store into it; the getter below returns it unchanged.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected ActivityLogViewModel mViewModel;

  protected FragmentLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chip chipMonth, Chip chipType, Chip chipYear, ConstraintLayout constraintLayout,
      TextView emptyText, ProgressBar progressBar, RecyclerView recyclerView,
      TextView selectClear, SwipeRefreshLayout swipeContainer) {
    // _localFieldCount sizes the base class's tracking of observed fields, so the concrete class
    // must pass the count its layout uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.chipMonth = chipMonth;
    this.chipType = chipType;
    this.chipYear = chipYear;
    this.constraintLayout = constraintLayout;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.selectClear = selectClear;
    this.swipeContainer = swipeContainer;
  }

  /**
   * Only declared here; how the listener is stored and bound is left to the concrete class.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable ActivityLogViewModel viewModel);

  @Nullable
  public ActivityLogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and, when attachToRoot is true, becomes the parent of the
    // inflated layout.
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, null, false, component);
  }

  public static FragmentLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws before this cast if the view's tag names a different layout.
    return (FragmentLogBinding)bind(component, view, R.layout.fragment_log);
  }
}
