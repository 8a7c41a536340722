/*
 * Declares the avatar and name view fields and the coach and clickListener variable slots for an
 * item_dialog_coach_acuity row. The inflate overloads build a new view tree and the bind overloads
 * wrap an existing one. Every overload funnels into ViewDataBinding with a binding component,
 * using the default one from DataBindingUtil when none is given. The setters are abstract, and the
 * getters return the protected fields that the subclass's setters write.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.CoachAcuityAppointment;

/**
 * Typed handle to R.layout.item_dialog_coach_acuity: the coach's avatar and name, plus the coach
 * and clickListener variables.
 */
public abstract class ItemDialogCoachAcuityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView coachName;

  /**
   * Set through setCoach, which in ItemDialogCoachAcuityBindingImpl also raises the change for id
   * 5.
   */
  @Bindable
  protected CoachAcuityAppointment mCoach;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Only the avatar and name are handed over; the row root is kept by the subclass itself.
   */
  protected ItemDialogCoachAcuityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, TextView coachName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.coachName = coachName;
  }

  public abstract void setCoach(@Nullable CoachAcuityAppointment coach);

  @Nullable
  public CoachAcuityAppointment getCoach() {
    return mCoach;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemDialogCoachAcuityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogCoachAcuityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDialogCoachAcuityBinding>inflateInternal(inflater, R.layout.item_dialog_coach_acuity, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDialogCoachAcuityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogCoachAcuityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the row gets no parent layout parameters.
    return ViewDataBinding.<ItemDialogCoachAcuityBinding>inflateInternal(inflater, R.layout.item_dialog_coach_acuity, null, false, component);
  }

  public static ItemDialogCoachAcuityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDialogCoachAcuityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_dialog_coach_acuity layout for the cast to hold.
    return (ItemDialogCoachAcuityBinding)bind(component, view, R.layout.item_dialog_coach_acuity);
  }
}
