/*
 * A device-specific sync run on a connected GATT, given a callback provider and a context.
 */
package com.vl.coaching.integrations.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

public interface DeviceSync {

    void sync(BluetoothGatt bluetoothGatt, GattCallbackProvider gattCallbackProvider, Context context);
}
