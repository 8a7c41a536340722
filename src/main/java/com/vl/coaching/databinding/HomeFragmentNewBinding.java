/*
 * Abstract binding for home_fragment_new that exposes fifteen views of a coordinator-based home
 * screen, together with a bindable HomePageResourceModel. The screen has a collapsing app bar, a
 * list, a progress indicator, several labels and images. Callers get an instance through a static
 * inflate or bind method, all aimed at the same layout resource. They then call setViewModel,
 * whose effect on the views is defined by the concrete subclass. The view fields are final and
 * assigned once in the constructor, so they always refer to the views of this one inflated tree.
 * Overloads without a component argument fall back to the default DataBindingUtil component.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vl.coaching.R;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;

public abstract class HomeFragmentNewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout anchorView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout apptLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView labelAppointmentDate;

  @NonNull
  public final TextView labelPhaseMotto;

  @NonNull
  public final TextView labelPhaseName;

  @NonNull
  public final TextView labelPlanStart;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout upcomingAppointmentContainer;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView welcomeSmile;

  /**
   * Last model handed to setViewModel. It may be null, and getViewModel returns it as is.
   */
  @Bindable
  protected HomePageResourceModel mViewModel;

  /**
   * The views are taken in alphabetical order of field name, from anchorView to welcomeSmile. The
   * subclass must pass its mapped views in exactly this order, because swapping two views of the
   * same type would compile but bind the wrong views.
   */
  protected HomeFragmentNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout anchorView, AppBarLayout appbar, LinearLayout apptLayout,
      CollapsingToolbarLayout collapsing, TextView labelAppointmentDate, TextView labelPhaseMotto,
      TextView labelPhaseName, TextView labelPlanStart, ProgressBar progressBar,
      RecyclerView recyclerView, CoordinatorLayout rootLayout, Toolbar toolbar,
      LinearLayout upcomingAppointmentContainer, ImageView userAvatar, ImageView welcomeSmile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorView = anchorView;
    this.appbar = appbar;
    this.apptLayout = apptLayout;
    this.collapsing = collapsing;
    this.labelAppointmentDate = labelAppointmentDate;
    this.labelPhaseMotto = labelPhaseMotto;
    this.labelPhaseName = labelPhaseName;
    this.labelPlanStart = labelPlanStart;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.upcomingAppointmentContainer = upcomingAppointmentContainer;
    this.userAvatar = userAvatar;
    this.welcomeSmile = welcomeSmile;
  }

  /**
   * The subclass implements this. Whether and how it updates views from the model is decided
   * there.
   */
  public abstract void setViewModel(@Nullable HomePageResourceModel viewModel);

  @Nullable
  public HomePageResourceModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both forms inflate
    // home_fragment_new the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated coordinator layout is added to root. With false, root
    // only supplies layout parameters for it.
    return ViewDataBinding.<HomeFragmentNewBinding>inflateInternal(inflater, R.layout.home_fragment_new, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view to a
    // hierarchy.
    return ViewDataBinding.<HomeFragmentNewBinding>inflateInternal(inflater, R.layout.home_fragment_new, null, false, component);
  }

  public static HomeFragmentNewBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from home_fragment_new. The cast assumes the
    // base bind returns this binding type for that layout.
    return (HomeFragmentNewBinding)bind(component, view, R.layout.home_fragment_new);
  }
}
