/*
 * Abstract binding for the fragment_tour layout that holds typed references to the root constraint
 * layout and the image view, plus a bindable Tour. Callers get an instance from one of the static
 * inflate or bind methods, which all point at the same layout resource. The overloads without a
 * component argument use the default component from DataBindingUtil. After that, setTour supplies
 * the model, and the concrete subclass copies the model's values into the views.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.Tour;

public abstract class FragmentTourBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView image;

  /**
   * Last Tour passed to setTour. It may be null, and getTour returns it as is.
   */
  @Bindable
  protected Tour mTour;

  /**
   * _localFieldCount tells the base class how many observable local fields to track; the concrete
   * subclass passes 0.
   */
  protected FragmentTourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.image = image;
  }

  /**
   * The subclass implements this to store the tour, mark the bindings dirty and request a rebind.
   */
  public abstract void setTour(@Nullable Tour tour);

  @Nullable
  public Tour getTour() {
    return mTour;
  }

  @NonNull
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both paths inflate
    // fragment_tour the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTourBinding>inflateInternal(inflater, R.layout.fragment_tour, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated tree is returned unattached and the caller adds it to a
    // hierarchy.
    return ViewDataBinding.<FragmentTourBinding>inflateInternal(inflater, R.layout.fragment_tour, null, false, component);
  }

  public static FragmentTourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTourBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that was already inflated from fragment_tour, using the given
    // component.
    return (FragmentTourBinding)bind(component, view, R.layout.fragment_tour);
  }
}
