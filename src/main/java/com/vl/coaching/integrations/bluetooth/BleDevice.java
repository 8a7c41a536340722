/*
 * Describes one Bluetooth device for display, with optional stored name, address, last sync time
 * and connection flag layered over the platform device.
 */
package com.vl.coaching.integrations.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BleDevice {

    private final BluetoothDevice bluetoothDevice;
    /**
     * Minus one marks an unknown sync time and is shown as an empty string.
     */
    private long lastSyncDate = -1;
    private String deviceName;
    private String deviceAddress;
    /**
     * Stays false when built with the single-argument constructor.
     */
    private boolean isConnected = false;

    public BleDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BleDevice(BluetoothDevice bluetoothDevice, long lastSyncDate, String deviceName, String deviceAddress, boolean isConnected) {
        this.bluetoothDevice = bluetoothDevice;
        this.lastSyncDate = lastSyncDate;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.isConnected = isConnected;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getLastSyncDate() {
        if (lastSyncDate == -1) return "";
        Date date = new Date(lastSyncDate);
        // Month, day and a 12-hour clock with an AM/PM marker; no year is shown.
        SimpleDateFormat simpleDateFormat = DateUtils.getDefaultFormatter("MM/dd hh:mm a");
        return simpleDateFormat.format(date);
    }

    @SuppressLint("MissingPermission")
    public String getDeviceName() {
        // A non-null stored name wins; otherwise the platform name is read, which may itself be
        // null.
        return deviceName == null ? bluetoothDevice.getName() : deviceName;
    }

    @SuppressLint("MissingPermission")
    public String getDeviceAddress() {
        return deviceAddress == null ? bluetoothDevice.getAddress() : deviceAddress;
    }

    @SuppressLint("MissingPermission")
    public boolean isPaired() {
        // Only a completed bond counts; a bond still in progress returns false.
        return bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
