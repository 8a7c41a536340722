/*
 * Declares the two arrow buttons, the selected date text and the uiModel variable slot for a
 * layout_date_selector view. The inflate overloads build a new tree and the bind overloads wrap an
 * existing one. All of them funnel into ViewDataBinding with a binding component, using
 * DataBindingUtil's default one when none is given. setUiModel is abstract, so the concrete
 * subclass decides how the model reaches the three views, and getUiModel returns the protected
 * field that subclass writes.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.uimodel.DateSelectorUiModel;

/**
 * Typed handle to R.layout.layout_date_selector: the previous and next arrows around the selected
 * date text, plus the uiModel variable.
 */
public abstract class LayoutDateSelectorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton arrowNext;

  @NonNull
  public final AppCompatImageButton arrowPrev;

  @NonNull
  public final TextView selectedDateText;

  @Bindable
  protected DateSelectorUiModel mUiModel;

  /**
   * The three views arrive already cast by the subclass's constructor, in the order next,
   * previous, text.
   */
  protected LayoutDateSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton arrowNext, AppCompatImageButton arrowPrev, TextView selectedDateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowNext = arrowNext;
    this.arrowPrev = arrowPrev;
    this.selectedDateText = selectedDateText;
  }

  public abstract void setUiModel(@Nullable DateSelectorUiModel uiModel);

  @Nullable
  public DateSelectorUiModel getUiModel() {
    return mUiModel;
  }

  @NonNull
  public static LayoutDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDateSelectorBinding>inflateInternal(inflater, R.layout.layout_date_selector, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDateSelectorBinding>inflateInternal(inflater, R.layout.layout_date_selector, null, false, component);
  }

  public static LayoutDateSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDateSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_date_selector layout for the cast to hold.
    return (LayoutDateSelectorBinding)bind(component, view, R.layout.layout_date_selector);
  }
}
