/*
 * Declares the view fields and factory methods for a popup row made of an icon, a value, a time
 * and the row container, plus one bindable entry model. Each overload without a component forwards
 * to its sibling with DataBindingUtil.getDefaultComponent(). The overloads that take a component
 * inflate chart_general_popup_row through inflateInternal, while bind wraps a view that already
 * exists. A subclass supplies setBinding and fills the final view fields through the protected
 * constructor.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.view.GeneralPopupEntryUiModel;

public abstract class ChartGeneralPopupRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView value;

  /**
   * Holds whatever the subclass setBinding last stored. getBinding returns it as is, and it stays
   * null until a setter runs.
   */
  @Bindable
  protected GeneralPopupEntryUiModel mBinding;

  protected ChartGeneralPopupRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout row, TextView time, TextView value) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.row = row;
    this.time = time;
    this.value = value;
  }

  public abstract void setBinding(@Nullable GeneralPopupEntryUiModel Binding);

  @Nullable
  public GeneralPopupEntryUiModel getBinding() {
    return mBinding;
  }

  @NonNull
  public static ChartGeneralPopupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChartGeneralPopupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot are passed through with the same meaning
    // they have in LayoutInflater.inflate.
    return ViewDataBinding.<ChartGeneralPopupRowBinding>inflateInternal(inflater, R.layout.chart_general_popup_row, root, attachToRoot, component);
  }

  @NonNull
  public static ChartGeneralPopupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChartGeneralPopupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false creates a detached row, which the caller must add to a parent itself.
    return ViewDataBinding.<ChartGeneralPopupRowBinding>inflateInternal(inflater, R.layout.chart_general_popup_row, null, false, component);
  }

  @NonNull
  public static ChartGeneralPopupRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChartGeneralPopupRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from chart_general_popup_row.
    return (ChartGeneralPopupRowBinding)bind(component, view, R.layout.chart_general_popup_row);
  }
}
