/*
 * Holds the single RecyclerView of the dialog_simple_list layout and offers inflate and bind
 * factories for it; the binding has no bindable variables. Overloads that take no component
 * forward to DataBindingUtil.getDefaultComponent(). All inflation goes through inflateInternal
 * with the layout id fixed, so callers get a typed reference to the list without looking the view
 * up themselves.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;

public abstract class DialogSimpleListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  protected DialogSimpleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and marked non-null, so a subclass must supply the list view when it
    // calls this constructor.
    this.recycler = recycler;
  }

  @NonNull
  public static DialogSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSimpleListBinding>inflateInternal(inflater, R.layout.dialog_simple_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is created detached, with a null root and attachToRoot false.
    return ViewDataBinding.<DialogSimpleListBinding>inflateInternal(inflater, R.layout.dialog_simple_list, null, false, component);
  }

  @NonNull
  public static DialogSimpleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSimpleListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is dialog_simple_list.
    return (DialogSimpleListBinding)bind(component, view, R.layout.dialog_simple_list);
  }
}
