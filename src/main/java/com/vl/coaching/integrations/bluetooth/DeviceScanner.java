/*
 * A process-wide singleton that runs one BLE scan at a time through the Nordic scanner compat
 * library and reports devices to a listener. startScan stops any earlier scan, starts a
 * low-latency first-match scan and schedules a timeout on a main-thread handler. When the timeout
 * fires it reports that discovery stopped and ends the scan. mLock guards the current Scan. Each
 * Scan holds its listener only weakly and passes on every result together with the first service
 * UUID the device advertises.
 */
package com.vl.coaching.integrations.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.lang.ref.WeakReference;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import timber.log.Timber;

public class DeviceScanner {

    private static final String TAG = DeviceScanner.class.getSimpleName();
    /**
     * Scan timeout in milliseconds: 60000, so 60 seconds.
     */
    private static final int SEARCH_TIME = 60000;

    private static final DeviceScanner instance = new DeviceScanner();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Scan scan = null;

    public static DeviceScanner get() {
        return instance;
    }

    private final Object mLock = new Object();

    private DeviceScanner() {
    }

    /**
     * Starting a new scan stops the old one and removes its pending timeout, so the old listener
     * never receives onDiscoveryStopped.
     */
    public void startScan(List<ScanFilter> scanFilters, DeviceDiscoveryListener discoveryListener) {

        synchronized (mLock) {
            if (scan != null) {
                BluetoothLeScannerCompat.getScanner().stopScan(scan);
                scan = null;
            }
            scan = new Scan(discoveryListener);
            // Legacy mode off also reports extended advertisements. FIRST_MATCH reports each
            // device when it is first seen, not on every advertisement.
            ScanSettings settings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();

            discoveryListener.onDiscoveryStarted();
            BluetoothLeScannerCompat.getScanner().startScan(scanFilters, settings, scan);

            // Removes every pending message on this handler, including the previous scan's
            // timeout; the handler is used only for these timeouts.
            handler.removeCallbacksAndMessages(null);
            // After 60 s on the main thread: notifies the listener for this call, then stops
            // whatever scan is current.
            handler.postDelayed(() -> {
                discoveryListener.onDiscoveryStopped();
                stopScan();
            }, SEARCH_TIME);
        }
    }

    /**
     * Stops the current Scan without clearing the field or cancelling the timeout, so a scheduled
     * timeout still fires onDiscoveryStopped later.
     */
    public void stopScan() {
        synchronized (mLock) {
            Timber.e("Stop scan!!!!");
            BluetoothLeScannerCompat.getScanner().stopScan(scan);
        }
    }

    private class Scan extends ScanCallback {

        private WeakReference<DeviceDiscoveryListener> deviceDiscoveryListener;

        Scan(DeviceDiscoveryListener listener) {
            deviceDiscoveryListener = new WeakReference<>(listener);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {
            super.onScanResult(callbackType, scanResult);
            Timber.tag(TAG).e("onScanResult, %s", scanResult.toString());
            BluetoothDevice bluetoothDevice = scanResult.getDevice();
            ParcelUuid parcelUuid = null;
            if (scanResult.getScanRecord() != null) {
                List<ParcelUuid> mServices = scanResult.getScanRecord().getServiceUuids();
                if (mServices != null && !mServices.isEmpty()) {
                    parcelUuid = mServices.get(0);
                }
            }
            if (bluetoothDevice != null && deviceDiscoveryListener != null && deviceDiscoveryListener.get() != null) {
                deviceDiscoveryListener.get().onDeviceDiscovered(new BleDevice(bluetoothDevice), parcelUuid);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if (!results.isEmpty()) {
                for (ScanResult scanResult : results) {
                    Timber.tag(TAG).e("onBatchScanResults, %s", scanResult.toString());
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Timber.tag(TAG).e("onScanFailed " + errorCode);
            synchronized (mLock) {
                if (scan == this) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            DeviceDiscoveryListener listener = deviceDiscoveryListener.get();
            if (listener != null) {
                listener.onDiscoveryStopped();
            }
        }
    }

    public interface DeviceDiscoveryListener {

        void onDiscoveryStarted();

        void onDeviceDiscovered(BleDevice bluetoothDevice, ParcelUuid parcelUuid);

        void onDiscoveryStopped();
    }
}
