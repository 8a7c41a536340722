/*
 * Abstract binding for goal_chart_popup that only exposes an icon image view and a text view, with
 * no bindable variables. Callers get it from a static inflate or bind method and then set the icon
 * and text themselves. Every overload targets the same layout resource, and the forms without a
 * component use the default DataBindingUtil component.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class GoalChartPopupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * The subclass must pass the icon first and the text view second.
   */
  protected GoalChartPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public static GoalChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoalChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the popup is added to root. Otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<GoalChartPopupBinding>inflateInternal(inflater, R.layout.goal_chart_popup, root, attachToRoot, component);
  }

  @NonNull
  public static GoalChartPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoalChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the popup tree is returned unattached.
    return ViewDataBinding.<GoalChartPopupBinding>inflateInternal(inflater, R.layout.goal_chart_popup, null, false, component);
  }

  public static GoalChartPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoalChartPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from goal_chart_popup.
    return (GoalChartPopupBinding)bind(component, view, R.layout.goal_chart_popup);
  }
}
