/*
 * Exposes the views of the fragment_media_folders layout as typed fields and keeps the viewModel
 * and clickListener variables for a subclass that binds them. An instance comes from an inflate or
 * bind overload; callers then hand it a view model and listener through the abstract setters, and
 * the getters give back the last values stored, null before any set.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.medialibrary.MediaFoldersViewModel;

/**
 * Typed handle to R.layout.fragment_media_folders: the toolbar, the folders list, the progress bar
 * and the empty text, plus the viewModel and clickListener variables.
 */
public abstract class FragmentMediaFoldersBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected MediaFoldersViewModel mViewModel;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views arrive already found in the inflated hierarchy; _localFieldCount tells
   * ViewDataBinding how many observable slots to reserve.
   */
  protected FragmentMediaFoldersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyText, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MediaFoldersViewModel viewModel);

  @Nullable
  public MediaFoldersViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass puts this listener on the empty text, not on the list rows.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false the root only lends layout
   * parameters.
   */
  @NonNull
  public static FragmentMediaFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaFoldersBinding>inflateInternal(inflater, R.layout.fragment_media_folders, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned view is not attached and has no parent layout parameters.
   */
  @NonNull
  public static FragmentMediaFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaFoldersBinding>inflateInternal(inflater, R.layout.fragment_media_folders, null, false, component);
  }

  /**
   * The view must be the root of a hierarchy inflated from fragment_media_folders.
   */
  public static FragmentMediaFoldersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediaFoldersBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMediaFoldersBinding)bind(component, view, R.layout.fragment_media_folders);
  }
}
