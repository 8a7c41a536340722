/*
 * Lets a sync register a GATT callback that receives forwarded connection events.
 */
package com.vl.coaching.integrations.bluetooth;

import android.bluetooth.BluetoothGattCallback;

public interface GattCallbackProvider {

    void addGatCallbackListener(BluetoothGattCallback bluetoothGattCallback);
}
