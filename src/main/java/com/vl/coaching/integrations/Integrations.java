/*
 * Keeps a single shared registry of the supported Bluetooth LE integrations, currently an Entra
 * one and an Accucheck one, and remembers the last synchronized device address and name in Prefs.
 * Scanning uses the combined filters of every integration. Scan results and open GATT connections
 * are matched back to an integration by service UUID. Connecting, auto-reconnecting and logging
 * out all go through a BluetoothLeService passed in by the caller, while the stored address
 * decides which earlier connection must be dropped first.
 */
package com.vl.coaching.integrations;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.vl.coaching.App;
import com.vl.coaching.integrations.bluetooth.BleDevice;
import com.vl.coaching.integrations.bluetooth.BleIntegration;
import com.vl.coaching.integrations.bluetooth.BluetoothLeService;
import com.vl.coaching.integrations.bluetooth.accucheck.AccucheckLeIntegration;
import com.vl.coaching.integrations.bluetooth.entra.EntraLeIntegration;
import com.vl.coaching.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

import timber.log.Timber;

public final class Integrations {

    private static final String TAG = "BluetoothLeService";

    private static Integrations instance;

    private static final String INTEGRATION_DEVICE_ADDRESS = "INTEGRATION_DEVICE_ADDRESS";
    private static final String INTEGRATION_DEVICE_NAME = "INTEGRATION_DEVICE_NAME";

    /**
     * List order matters: lookups return the first integration that matches, so Entra is checked
     * before Accucheck.
     */
    private List<BleIntegration> integrations = new ArrayList<>();

    private Integrations(App app) {
        integrations.add(new EntraLeIntegration(app.getRepositoryProvider().provideRepository()));
        integrations.add(new AccucheckLeIntegration(app.getRepositoryProvider().provideRepository()));
    }

    /**
     * Lazily created and synchronized, so concurrent first calls build only one instance; the app
     * argument is used only on the first call.
     */
    public static synchronized Integrations get(App app) {
        if (instance == null) {
            instance = new Integrations(app);
        }
        return instance;
    }

    public List<ScanFilter> getIntegrationScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();
        for (BleIntegration bleIntegration : integrations) {
            scanFilters.addAll(bleIntegration.getScanFilters());
        }
        return scanFilters;
    }

    /**
     * The scan UUID is compared with each integration's read service UUID, not its scan UUIDs; a
     * null UUID or no match gives false.
     */
    public boolean requiresBonding(BluetoothDevice bluetoothDevice, ParcelUuid scanRecordUuid) {
        BleIntegration bleIntegration = null;

        if (scanRecordUuid != null) {
            bleIntegration = findIntegration(scanRecordUuid);
        }

        return bleIntegration != null && bleIntegration.requiresBonding();
    }

    /**
     * Relies on gatt.getService, which finds only services already discovered on that connection;
     * null when no integration matches.
     */
    public BleIntegration findIntegration(BluetoothGatt gatt) {
        for (BleIntegration bleIntegration : integrations) {
            if (bleIntegration.isApplicableToIntegration(gatt)) {
                return bleIntegration;
            }
        }
        return null;
    }

    private BleIntegration findIntegration(ParcelUuid scanRecordUuid) {
        for (BleIntegration integration : integrations) {
            if (integration.isApplicableToIntegration(scanRecordUuid.getUuid())) {
                return integration;
            }
        }
        return null;
    }

    /**
     * The address and name are saved before connect is attempted, so a failed connect still leaves
     * this device as the one autoConnect retries.
     */
    public void synchronizeWithDevice(BluetoothLeService bluetoothLeService, String deviceAddress, String deviceName) {

        String lastConnectedAddress = getDeviceAddress();
        if (!TextUtils.isEmpty(lastConnectedAddress)) {
            // A differing stored address is disconnected so the service does not keep two devices;
            // the same address is left connected and connect is simply called again.
            if (!deviceAddress.equals(lastConnectedAddress)) {
                // need to disconnect from lastConnectedAddress first
                bluetoothLeService.disconnectFromDevice(lastConnectedAddress);
            }
        }

        saveDeviceAddress(deviceAddress);
        setDeviceName(deviceName);

        boolean connectResult = bluetoothLeService.connect(deviceAddress);
        Timber.tag(TAG).e("synchronizeWithDevice: " + connectResult);
    }

    public boolean isNewDevice(String deviceAddress) {
        return deviceAddress.equals(getDeviceAddress());
    }

    /**
     * Does nothing unless both address and name are stored; after logout the address is null, so
     * no reconnect happens.
     */
    public void autoConnect(BluetoothLeService bluetoothLeService) {
        String deviceAddress = getDeviceAddress();
        String deviceName = getDeviceName();
        if (deviceAddress == null || deviceName == null) {
            return;
        }

        synchronizeWithDevice(bluetoothLeService, deviceAddress, deviceName);
    }

    private static String getDeviceAddress() {
        return Prefs.getString(INTEGRATION_DEVICE_ADDRESS, null);
    }

    private static void saveDeviceAddress(String _address) {
        Prefs.putString(INTEGRATION_DEVICE_ADDRESS, _address);
    }

    private static String getDeviceName() {
        return Prefs.getString(INTEGRATION_DEVICE_NAME, null);
    }

    private static void setDeviceName(String _deviceName) {
        Prefs.putString(INTEGRATION_DEVICE_NAME, _deviceName);
    }

    /**
     * Clears only the address; the stored name stays but is ignored by autoConnect because the
     * address is null.
     */
    public void logout(BluetoothLeService bluetoothLeService) {
        String lastConnectedAddress = getDeviceAddress();
        if (!TextUtils.isEmpty(lastConnectedAddress)) {
            // need to disconnect from lastConnectedAddress first
            bluetoothLeService.disconnectFromDevice(lastConnectedAddress);
        }
        saveDeviceAddress(null);
    }

    public BleDevice getCurrentConnectedDevice(BluetoothLeService bluetoothLeService) {
        String address = getDeviceAddress();
        String name = getDeviceName();
        long lastSyncDate = bluetoothLeService.getLastSyncDate();

        // The stored name and address override the device's own; after logout the null stored
        // address makes BleDevice fall back to the device's address.
        return bluetoothLeService.getCurConnectedDevice() == null ? null : new BleDevice(bluetoothLeService.getCurConnectedDevice(), lastSyncDate, name, address, true);
    }

    /**
     * The device argument must be non-null; a null current device gives false.
     */
    public boolean isDeviceConnected(BluetoothLeService bluetoothLeService, BluetoothDevice device) {
        return device.equals(bluetoothLeService.getCurConnectedDevice());
    }

}
