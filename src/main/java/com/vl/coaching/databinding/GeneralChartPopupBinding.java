/*
 * Abstract binding for general_chart_popup that exposes a button, the root linear layout, an inner
 * rows layout and a title text view, plus a bindable GeneralPopupUiModel. Callers inflate or bind
 * through the static methods, then call setBinding so the subclass can write the model's title
 * into the title view. The other views are only exposed so callers can use them directly. The
 * default DataBindingUtil component is used unless one is passed.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.view.GeneralPopupUiModel;

public abstract class GeneralChartPopupBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout rowsLayout;

  @NonNull
  public final TextView title;

  /**
   * Holds the popup model, not a view binding. It may be null, and getBinding returns it as is.
   */
  @Bindable
  protected GeneralPopupUiModel mBinding;

  /**
   * The subclass must pass views in this order: button, rootLayout, rowsLayout, title.
   */
  protected GeneralChartPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, LinearLayout rootLayout, LinearLayout rowsLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.rootLayout = rootLayout;
    this.rowsLayout = rowsLayout;
    this.title = title;
  }

  /**
   * The subclass implements this to store the model and schedule a rebind of the title.
   */
  public abstract void setBinding(@Nullable GeneralPopupUiModel binding);

  @Nullable
  public GeneralPopupUiModel getBinding() {
    return mBinding;
  }

  @NonNull
  public static GeneralChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneralChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view later.
    return ViewDataBinding.<GeneralChartPopupBinding>inflateInternal(inflater, R.layout.general_chart_popup, root, attachToRoot, component);
  }

  @NonNull
  public static GeneralChartPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GeneralChartPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the popup tree is returned unattached.
    return ViewDataBinding.<GeneralChartPopupBinding>inflateInternal(inflater, R.layout.general_chart_popup, null, false, component);
  }

  public static GeneralChartPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeneralChartPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from general_chart_popup.
    return (GeneralChartPopupBinding)bind(component, view, R.layout.general_chart_popup);
  }
}
