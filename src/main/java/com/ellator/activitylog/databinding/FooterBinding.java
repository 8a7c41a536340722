/*
 * Gives the footer layout typed entry points. Every inflate overload ends in inflateInternal with
 * R.layout.footer, and bind passes an existing view through the shared bind path, which picks the
 * binding class by layout id and tag.
 */
package com.ellator.activitylog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellator.activitylog.R;

/**
 * Base type for the footer row of the activity log list. The layout has no views with ids and no
 * variables, so only the root is held.
 */
public abstract class FooterBinding extends ViewDataBinding {
  protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FooterBinding>inflateInternal(inflater, R.layout.footer, root, attachToRoot, component);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<FooterBinding>inflateInternal(inflater, R.layout.footer, null, false, component);
  }

  public static FooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FooterBinding bind(@NonNull View view, @Nullable Object component) {
    // A view whose tag belongs to another layout makes the mapper throw before this cast is
    // reached.
    return (FooterBinding)bind(component, view, R.layout.footer);
  }
}
