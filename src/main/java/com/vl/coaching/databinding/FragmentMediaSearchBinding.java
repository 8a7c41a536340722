/*
 * Holds typed references to the views of fragment_media_search and the viewModel variable, leaving
 * the binding logic to a subclass. Callers get an instance from an inflate or bind overload and
 * then pass the view model to setViewModel; getViewModel returns the last value stored, null
 * before any set.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.medialibrary.MediaViewModel;

/**
 * Typed handle to R.layout.fragment_media_search: the toolbar, the results list and the empty
 * text, plus the viewModel variable.
 */
public abstract class FragmentMediaSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected MediaViewModel mViewModel;

  /**
   * Receives views already found in the inflated hierarchy; _localFieldCount is the number of
   * observable slots ViewDataBinding reserves.
   */
  protected FragmentMediaSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyText, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the value, marks it dirty and asks for a rebind.
   */
  public abstract void setViewModel(@Nullable MediaViewModel viewModel);

  @Nullable
  public MediaViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false the root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaSearchBinding>inflateInternal(inflater, R.layout.fragment_media_search, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the view comes back unattached and without parent layout parameters.
   */
  @NonNull
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaSearchBinding>inflateInternal(inflater, R.layout.fragment_media_search, null, false, component);
  }

  /**
   * The view must be the root of a hierarchy inflated from fragment_media_search.
   */
  public static FragmentMediaSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediaSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMediaSearchBinding)bind(component, view, R.layout.fragment_media_search);
  }
}
