/*
 * Holds typed references to an icon and a text view from R.layout.layout_seed_label. The static
 * inflate overloads create the layout, optionally under a parent, and the bind overloads wrap a
 * view already inflated from it. Both use DataBindingUtil.getDefaultComponent() when no component
 * is passed. No variables are declared, so callers set the icon and the text directly.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class LayoutSeedLabelBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  /**
   * The subclass passes in the views it found in the layout; both fields are final and set only
   * here.
   */
  protected LayoutSeedLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public static LayoutSeedLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSeedLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSeedLabelBinding>inflateInternal(inflater, R.layout.layout_seed_label, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSeedLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSeedLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached with no parent, so the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<LayoutSeedLabelBinding>inflateInternal(inflater, R.layout.layout_seed_label, null, false, component);
  }

  public static LayoutSeedLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSeedLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_seed_label.
    return (LayoutSeedLabelBinding)bind(component, view, R.layout.layout_seed_label);
  }
}
