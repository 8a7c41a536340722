/*
 * Declares the typed surface of a filter row binding: the icon and label views fixed at
 * construction, and three bindable variables (label, icon, click listener) exposed through
 * getters, with their setters left abstract. The inflate overloads all reach inflateInternal with
 * R.layout.row_filter. bind casts the result of the shared mapper lookup for an existing view.
 */
package com.ellator.activitylog.databinding;

import android.graphics.drawable.Drawable;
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

import com.ellator.activitylog.R;

/**
 * Base type for one row of the filter dialog: an optional icon and the filter's label, with the
 * bindable label, icon and row click listener.
 */
public abstract class RowFilterBinding extends ViewDataBinding {
  /**
   * Both view fields are final and assigned only in the constructor.
   */
  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView filterName;

  /**
   * Protected so the concrete class's setters can store into it; getFilter returns it unchanged.
   */
  @Bindable
  protected String mFilter;

  @Bindable
  protected Drawable mIcon;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected RowFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView filterIcon, TextView filterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterIcon = filterIcon;
    this.filterName = filterName;
  }

  public abstract void setFilter(@Nullable String filter);

  @Nullable
  public String getFilter() {
    return mFilter;
  }

  /**
   * Only declared here; the getter below reads back the stored Drawable.
   */
  public abstract void setIcon(@Nullable Drawable icon);

  @Nullable
  public Drawable getIcon() {
    return mIcon;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowFilterBinding>inflateInternal(inflater, R.layout.row_filter, root, attachToRoot, component);
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root is returned detached.
    return ViewDataBinding.<RowFilterBinding>inflateInternal(inflater, R.layout.row_filter, null, false, component);
  }

  public static RowFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws before this cast if the view's tag belongs to another layout.
    return (RowFilterBinding)bind(component, view, R.layout.row_filter);
  }
}
