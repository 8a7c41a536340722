/*
 * Empty class with no fields or methods, holding no device data.
 */
package com.vl.coaching.integrations.bluetooth;

public class BleDeviceInfo {
}
