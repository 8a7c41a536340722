/*
 * Keeps a single BLE GATT connection open and relays its platform callbacks to listeners that a
 * device-specific sync registers. connect opens a new GATT or reuses the existing one, and
 * GattCallback drops events from any device other than the current address. On connect it starts
 * service discovery; on successful discovery it asks Integrations for a BleIntegration matching
 * the GATT and either broadcasts ACTION_INCORRECT_DEVICE or starts that integration's DeviceSync,
 * passing this service as GattCallbackProvider and Context. SyncListener calls become broadcasts,
 * a success notification and a per-address last-sync time in Prefs. Both listener lists are
 * emptied when the connection ends, so each connection starts with no listeners.
 */
package com.vl.coaching.integrations.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.ellator.core.utils.NotificationUtils;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.integrations.Integrations;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class BluetoothLeService extends Service implements GattCallbackProvider, SyncListener {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED =
            "com.vl.ferro.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.vl.ferro.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.vl.ferro.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_SYNCED_DATA =
            "com.vl.ferro.le.ACTION_SYNCED_DATA";
    public final static String ACTION_SYNC_DEVICE_STATUS =
            "com.vl.ferro.le.ACTION_SYNC_DEVICE_STATUS";
    public final static String ACTION_SYNC_API_STATUS =
            "com.vl.ferro.le.ACTION_SYNC_API_STATUS";
    public final static String ACTION_INCORRECT_DEVICE =
            "com.vl.ferro.le.ACTION_INCORRECT_DEVICE";

    public final static String EXTRA_DEVICE_SYNC_STATUS =
            "com.vl.ferro.le.EXTRA_DEVICE_SYNC_STATUS";
    public final static String EXTRA_API_SYNC_STATUS =
            "com.vl.ferro.le.EXTRA_API_SYNC_STATUS";
    public final static String EXTRA_SYNCED_DATA =
            "com.vl.ferro.le.EXTRA_SYNCED_DATA";

    public static final String ACTION_START_API_SYNC =
            "com.vl.ferro.le.ACTION_START_API_SYNC";

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * One callback instance serves every connectGatt call, which is why each of its methods checks
     * the device address before acting.
     */
    private BluetoothGattCallback gattCallback = new GattCallback();
    /**
     * Address of the current device. connect sets it and disconnectFromDevice clears it; it is
     * both the event filter and the Prefs key for the last sync time.
     */
    private String bluetoothDeviceAddress;
    /**
     * A local binder, so bound clients get this instance directly and call its methods in the same
     * process.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Dispatch goes through these weak references, but connectionCallbacks holds each listener
     * strongly, so none is collected before the connection ends and both lists are cleared.
     */
    private List<WeakReference<BluetoothGattCallback>> bluetoothGattCallbacks;
    /** Nothing else holds a running sync's listener: it is kept here until the connection ends. */
    private final List<BluetoothGattCallback> connectionCallbacks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // A copy-on-write list lets the dispatch loops iterate while a listener is being added.
        // Each loop walks a snapshot taken when it starts, so a listener added mid-dispatch only
        // sees later events.
        bluetoothGattCallbacks = new CopyOnWriteArrayList<>();
        Timber.tag(TAG).e("onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.tag(TAG).e("onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.tag(TAG).e("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.tag(TAG).e("onDestroy");
        // Requests a disconnect, then closes the GATT handle.
        disconnect();
        close();
    }

    /**
     * Returns the live service, so callers use connect, disconnect and the other methods directly
     * rather than through intents.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Caches the BluetoothManager but reads the adapter again on every call, and returns false if
     * either is unavailable. connect calls this first each time, so callers need not call it.
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Timber.tag(TAG).e("Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Timber.tag(TAG).e("Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returns true once a connection attempt has been started, not once it is connected; the
     * outcome arrives later through onConnectionStateChange. address must be non-null because
     * equals is called on it.
     */
    public boolean connect(final String address) {
        if (!initialize()) {
            return false;
        }

        // Same address with a live GATT: reconnects the existing handle and keeps its registered
        // listeners instead of creating a new client.
        if (address.equals(bluetoothDeviceAddress)
                && bluetoothGatt != null) {
            Timber.tag(TAG).e("Trying to use an existing mBluetoothGatt for connection.");
            return bluetoothGatt.connect();
        }

        // The platform throws IllegalArgumentException here for a malformed address, so the null
        // check only covers a null return.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Timber.tag(TAG).e("Device not found.  Unable to connect.");
            return false;
        }
        Timber.tag(TAG).e("Trying to create a new connection.");
        // The address is stored before connectGatt so that the first callbacks from the new GATT
        // pass isCurrentDevice.
        bluetoothDeviceAddress = address;
        // The previous GATT is closed before it is replaced, so only one client handle is held at
        // a time.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect true has the platform connect whenever the device becomes reachable, instead
        // of making one direct attempt.
        bluetoothGatt = device.connectGatt(this, true, gattCallback);
        return true;
    }

    /**
     * Only requests a disconnect. The GATT and the address are kept, so a later connect to the
     * same address reuses them, and the STATE_DISCONNECTED callback clears the listeners.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Timber.tag(TAG).w("BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    public BluetoothDevice getCurConnectedDevice() {
        return bluetoothGatt != null ? bluetoothGatt.getDevice() : null;
    }

    /**
     * Returns -1 when this address has never finished a sync. Otherwise it is the
     * System.currentTimeMillis value that onSyncFinished stored under the raw address string.
     */
    public long getLastSyncDate(String address) {
        return Prefs.getLong(address, -1L);
    }

    public long getLastSyncDate() {
        if (bluetoothDeviceAddress != null) {
            return getLastSyncDate(bluetoothDeviceAddress);
        }
        return -1;
    }

    /**
     * Full teardown, and only for the current address; any other address is ignored. With the
     * address cleared, isCurrentDevice rejects every late callback, including the disconnect event
     * that would normally clear the lists, so they are cleared here.
     */
    public void disconnectFromDevice(final String address) {
        if (address.equals(bluetoothDeviceAddress)) {
            Timber.tag(TAG).e("disconnectFromDevice: %s", address);
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
            bluetoothGatt = null;
            bluetoothDeviceAddress = null;
            bluetoothGattCallbacks.clear();
            connectionCallbacks.clear();
        }
    }

    /**
     * Drops the handle but keeps the address, so a later connect to the same address takes the
     * new-connection path because bluetoothGatt is null.
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Each callback is held until the connection ends. Adding the same callback twice delivers
     * every event to it twice.
     */
    @Override
    public void addGatCallbackListener(BluetoothGattCallback callback) {
        bluetoothGattCallbacks.add(new WeakReference<>(callback));
        connectionCallbacks.add(callback);
    }

    @Override
    public void onSyncFinished(boolean isSucceed) {
        Context context = this;
        if (isSucceed) {
            // The upload can answer after disconnectFromDevice dropped the GATT.
            String bleDeviceName = bluetoothGatt != null ? bluetoothGatt.getDevice().getName() : null;
            // If the device reports an empty or null name, the generic glucose_meter string is put
            // into the success message.
            generateNotification(context, context.getString(R.string.device_sync_successfully, TextUtils.isEmpty(bleDeviceName) ? context.getString(R.string.glucose_meter) : bleDeviceName));
        }

        if (bluetoothDeviceAddress != null) {
            Prefs.putLong(bluetoothDeviceAddress, System.currentTimeMillis());
        }
        Timber.i("onSyncFinished " + isSucceed);
        broadcastSyncedData(isSucceed);
    }

    @Override
    public void onSyncStatusUpdate(String curSyncStatus) {
        Timber.i("onSyncStatusUpdate " + curSyncStatus);
        broadcastUpdateDeviceSyncStatus(curSyncStatus);
    }

    /**
     * Every override does the same three things in order: it drops events for any device other
     * than bluetoothDeviceAddress, logs the event, then passes it to each listener that has not
     * been collected.
     */
    private final class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // High connection priority is requested before discovery, so the sync that follows
                // runs on the faster link.
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                Timber.tag(TAG).e("Attempting to start service discovery:" +
                        gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Timber.tag(TAG).e("Disconnected from GATT server.");
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }

            // Listeners receive the disconnect event before the lists are cleared below.
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onConnectionStateChange(gatt, status, newState);
                }
            }
            // The lists are cleared only after dispatch, so the next connection starts with no
            // listeners from the previous sync.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                bluetoothGattCallbacks.clear();
                connectionCallbacks.clear();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Timber.tag(TAG).e("onServicesDiscovered received: " + status + "; " + gatt.getServices());
                for (BluetoothGattService service : gatt.getServices()) {
                    Timber.tag(TAG).e("----- service " + service.getUuid());
                }

                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                // The integration is chosen from the discovered GATT, for example its services,
                // and not from the scan result.
                BleIntegration integration = Integrations.get(App.get()).findIntegration(gatt);

                if (integration == null) {
                    broadcastUpdate(ACTION_INCORRECT_DEVICE);
                } else {
                    // A sync starts on every successful discovery. If it registers a callback with
                    // addGatCallbackListener during this call, the loop below already includes it,
                    // because the snapshot is taken after this line.
                    integration.syncWithDevice(BluetoothLeService.this).sync(gatt, BluetoothLeService.this, BluetoothLeService.this);
                }
            } else {
                Timber.tag(TAG).e("onServicesDiscovered received: " + status);
            }

            // Listeners are also told about failed discoveries, which start no sync.
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onServicesDiscovered(gatt, status);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onCharacteristicRead: " + characteristic.getUuid());
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onCharacteristicRead(gatt, characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onCharacteristicWrite: " + characteristic.getUuid());
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onCharacteristicWrite(gatt, characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onCharacteristicChanged: " + characteristic);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onCharacteristicChanged(gatt, characteristic);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onDescriptorRead: " + descriptor.getUuid());
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onDescriptorRead(gatt, descriptor, status);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onDescriptorWrite: " + descriptor);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onDescriptorWrite(gatt, descriptor, status);
                }
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onReliableWriteCompleted: " + status);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onReliableWriteCompleted(gatt, status);
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onReadRemoteRssi: " + rssi);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onReadRemoteRssi(gatt, rssi, status);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onMtuChanged: " + mtu);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onMtuChanged(gatt, mtu, status);
                }
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onPhyUpdate(txPhy: %d, rxPhy: %d, status: %d)", txPhy, rxPhy, status);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onPhyUpdate(gatt, txPhy, rxPhy, status);
                }
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            if (!isCurrentDevice(gatt, bluetoothDeviceAddress)) {
                return;
            }
            Timber.tag(TAG).e("onPhyRead(txPhy: %d, rxPhy: %d, status: %d)", txPhy, rxPhy, status);
            for (WeakReference<BluetoothGattCallback> weakReference : bluetoothGattCallbacks) {
                if (weakReference.get() != null) {
                    weakReference.get().onPhyRead(gatt, txPhy, rxPhy, status);
                }
            }
        }
    }

    /**
     * Sends a broadcast with only the action and no extras. Receivers tell events apart by the
     * action string.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdateDeviceSyncStatus(final String syncStatus) {
        Timber.i("broadcastUpdateDeviceSyncStatus " + syncStatus);
        final Intent intent = new Intent(ACTION_SYNC_DEVICE_STATUS);
        intent.putExtra(EXTRA_DEVICE_SYNC_STATUS, syncStatus);
        sendBroadcast(intent);
    }

    private void broadcastUpdateApiSyncStatus(final boolean status) {
        final Intent intent = new Intent(ACTION_SYNC_API_STATUS);
        intent.putExtra(EXTRA_API_SYNC_STATUS, status);
        sendBroadcast(intent);
    }

    /**
     * EXTRA_SYNCED_DATA carries the sync result as a boolean, not the synced data itself.
     */
    private void broadcastSyncedData(boolean isSucceed) {
        Timber.i("broadcastSyncedData " + isSucceed);
        final Intent intent = new Intent(ACTION_SYNCED_DATA);
        intent.putExtra(EXTRA_SYNCED_DATA, isSucceed);
        sendBroadcast(intent);
    }

    /**
     * Matches on the exact address string, so case matters. Without a current address (after
     * disconnectFromDevice) no device matches.
     */
    private static boolean isCurrentDevice(BluetoothGatt gatt, String currentDeviceAddress) {
        return gatt.getDevice().getAddress().equals(currentDeviceAddress);
    }

    protected static void generateNotification(Context context, String message) {
        Intent intent = new Intent(context, BaseTabNavigationActivity.class);
        intent.putExtra("push message key", "BG|0");
        // SINGLE_TOP together with CLEAR_TOP brings an existing BaseTabNavigationActivity to the
        // front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationUtils.generateNotification(context, intent,
                context.getString(R.string.app_name), message, 500, "GENERAL_CHANNEL_ID_NEW", R.drawable.ic_push);
    }

}
