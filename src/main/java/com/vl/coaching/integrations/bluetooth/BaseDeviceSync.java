/*
 * Base for device sync classes, offering GATT read, write and notification helpers that issue the
 * request and log whether Android accepted it. A true result means only that the request started;
 * the data arrives later through the GATT callback.
 */
package com.vl.coaching.integrations.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import timber.log.Timber;

public abstract class BaseDeviceSync implements DeviceSync {

    private static final String TAG = "BaseDeviceSync";

    protected void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        boolean isOK = gatt.readCharacteristic(bluetoothGattCharacteristic);
        Timber.tag(TAG).e("Read %s: %s", bluetoothGattCharacteristic, isOK);
    }

    protected void writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        boolean isOK = gatt.writeCharacteristic(bluetoothGattCharacteristic);
        Timber.tag(TAG).e("Write %s: %s", bluetoothGattCharacteristic, isOK);
    }

    /**
     * This enables notifications only locally; the device itself may still need its configuration
     * descriptor written.
     */
    protected void setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic forCharacteristic, boolean enabled) {
        boolean isOK = gatt.setCharacteristicNotification(forCharacteristic, enabled);
        Timber.tag(TAG).e("setCharacteristicNotification %s: %s", forCharacteristic, isOK);
    }


}
