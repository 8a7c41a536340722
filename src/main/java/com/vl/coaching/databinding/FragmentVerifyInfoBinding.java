/*
 * Abstract binding for fragment_verify_info that exposes a title text view, three edit fields for
 * first name, last name and birth date, and a verify button as final fields. It declares no
 * bindable variables, so its only job is to hand out view references. Callers read the entered
 * values and attach listeners through these fields themselves. All static inflate and bind methods
 * target the same layout resource, and the default DataBindingUtil component is used when none is
 * given.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class FragmentVerifyInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText birthDate;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button verifyInfoButton;

  /**
   * The subclass must pass its mapped views in exactly this parameter order: birthDate, firstName,
   * lastName, title, verifyInfoButton.
   */
  protected FragmentVerifyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText birthDate, EditText firstName, EditText lastName, TextView title,
      Button verifyInfoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthDate = birthDate;
    this.firstName = firstName;
    this.lastName = lastName;
    this.title = title;
    this.verifyInfoButton = verifyInfoButton;
  }

  @NonNull
  public static FragmentVerifyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentVerifyInfoBinding>inflateInternal(inflater, R.layout.fragment_verify_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller decides where the view goes.
    return ViewDataBinding.<FragmentVerifyInfoBinding>inflateInternal(inflater, R.layout.fragment_verify_info, null, false, component);
  }

  public static FragmentVerifyInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from fragment_verify_info.
    return (FragmentVerifyInfoBinding)bind(component, view, R.layout.fragment_verify_info);
  }
}
