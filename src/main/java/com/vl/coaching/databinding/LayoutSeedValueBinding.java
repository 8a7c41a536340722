/*
 * Holds a typed reference to the single icon view of R.layout.layout_seed_value. The static
 * inflate overloads create the layout, and the bind overloads wrap a view already inflated from
 * it. Overloads without a component use DataBindingUtil.getDefaultComponent(). Since no variables
 * are declared, the caller sets the icon itself.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class LayoutSeedValueBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  protected LayoutSeedValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  @NonNull
  public static LayoutSeedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSeedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSeedValueBinding>inflateInternal(inflater, R.layout.layout_seed_value, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSeedValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSeedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the returned root is unattached and must be placed by the caller.
    return ViewDataBinding.<LayoutSeedValueBinding>inflateInternal(inflater, R.layout.layout_seed_value, null, false, component);
  }

  public static LayoutSeedValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSeedValueBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_seed_value.
    return (LayoutSeedValueBinding)bind(component, view, R.layout.layout_seed_value);
  }
}
