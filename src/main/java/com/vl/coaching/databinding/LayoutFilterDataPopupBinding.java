/*
 * Holds typed references to the views of the filter data popup layout. These are an all-data radio
 * button, two radio groups with before and after choices for meds and meals, and clear and apply
 * buttons. The static inflate overloads create the views from R.layout.layout_filter_data_popup
 * through ViewDataBinding.inflateInternal. The bind overloads attach to a view that is already
 * inflated. Overloads without a component pass DataBindingUtil.getDefaultComponent(). No bindable
 * variables are declared, so callers work with the view fields directly.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class LayoutFilterDataPopupBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton afterMealsRadio;

  @NonNull
  public final RadioButton afterMedsRadio;

  @NonNull
  public final RadioButton allDataRadio;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final RadioButton beforeMealsRadio;

  @NonNull
  public final RadioButton beforeMedsRadio;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final RadioGroup mealsGroup;

  @NonNull
  public final RadioGroup medsGroup;

  /**
   * A subclass supplies each view after mapping the layout; the fields are final and set only
   * here.
   */
  protected LayoutFilterDataPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton afterMealsRadio, RadioButton afterMedsRadio, RadioButton allDataRadio,
      Button applyButton, RadioButton beforeMealsRadio, RadioButton beforeMedsRadio,
      Button clearButton, RadioGroup mealsGroup, RadioGroup medsGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.afterMealsRadio = afterMealsRadio;
    this.afterMedsRadio = afterMedsRadio;
    this.allDataRadio = allDataRadio;
    this.applyButton = applyButton;
    this.beforeMealsRadio = beforeMealsRadio;
    this.beforeMedsRadio = beforeMedsRadio;
    this.clearButton = clearButton;
    this.mealsGroup = mealsGroup;
    this.medsGroup = medsGroup;
  }

  @NonNull
  public static LayoutFilterDataPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new views are added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFilterDataPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFilterDataPopupBinding>inflateInternal(inflater, R.layout.layout_filter_data_popup, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFilterDataPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFilterDataPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<LayoutFilterDataPopupBinding>inflateInternal(inflater, R.layout.layout_filter_data_popup, null, false, component);
  }

  public static LayoutFilterDataPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFilterDataPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from layout_filter_data_popup.
    return (LayoutFilterDataPopupBinding)bind(component, view, R.layout.layout_filter_data_popup);
  }
}
