/*
 * Declares the typed view fields and variable slots for an item_ble_device row, and the factory
 * methods that produce one. The inflate overloads build a new view tree and the bind overloads
 * wrap an existing one. Each goes through ViewDataBinding, and the overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). The variable setters are abstract, so the concrete
 * subclass decides how a new device or click listener reaches the views, while the getters here
 * just return the protected fields it writes.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.integrations.bluetooth.BleDevice;

/**
 * Typed handle to R.layout.item_ble_device: the clickable row (id layout) with the device's name,
 * address, last sync date and connected mark, plus the device and clickListener variables.
 */
public abstract class ItemBleDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView connected;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView lastSyncDate;

  @NonNull
  public final LinearLayout layout;

  /**
   * Set through setDevice, which in ItemBleDeviceBindingImpl also raises the change for id 8.
   */
  @Bindable
  protected BleDevice mDevice;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; ItemBleDeviceBindingImpl
   * passes 0.
   */
  protected ItemBleDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView connected, TextView deviceAddress, TextView deviceName, TextView lastSyncDate,
      LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connected = connected;
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
    this.lastSyncDate = lastSyncDate;
    this.layout = layout;
  }

  public abstract void setDevice(@Nullable BleDevice device);

  @Nullable
  public BleDevice getDevice() {
    return mDevice;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated without parent layout parameters.
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, null, false, component);
  }

  public static ItemBleDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBleDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_ble_device layout for the cast to the typed binding to
    // hold.
    return (ItemBleDeviceBinding)bind(component, view, R.layout.item_ble_device);
  }
}
