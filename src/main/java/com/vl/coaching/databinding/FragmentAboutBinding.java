/*
 * Gives typed access to the views of the fragment_about layout and holds its two bindable
 * variables, versionName and aboutInfo. A subclass supplies the setters and the expressions that
 * use these values; this class stores the view references handed to its constructor and the last
 * values set. Callers first get an instance through an inflate or bind overload, then call the
 * setters, and the getters return whatever was last stored, null before any set.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.AboutInfo;

/**
 * Typed handle to R.layout.fragment_about: the toolbar, the version label and value, and the UDI
 * label with its system and mobile app lines, plus the versionName and aboutInfo variables.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView udi;

  @NonNull
  public final TextView udiMobile;

  @NonNull
  public final TextView udiSystem;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView versionText;

  @Bindable
  protected String mVersionName;

  @Bindable
  protected AboutInfo mAboutInfo;

  /**
   * Each view argument is the one the subclass found in the inflated hierarchy; _localFieldCount
   * is the number of observable slots passed on to ViewDataBinding.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView udi, TextView udiMobile, TextView udiSystem, TextView version,
      TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.udi = udi;
    this.udiMobile = udiMobile;
    this.udiSystem = udiSystem;
    this.version = version;
    this.versionText = versionText;
  }

  public abstract void setVersionName(@Nullable String versionName);

  @Nullable
  public String getVersionName() {
    return mVersionName;
  }

  public abstract void setAboutInfo(@Nullable AboutInfo aboutInfo);

  @Nullable
  public AboutInfo getAboutInfo() {
    return mAboutInfo;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, root only lends layout
   * parameters and the view comes back unattached.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no parent layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  /**
   * The view must be the root of a hierarchy inflated from fragment_about.
   */
  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
