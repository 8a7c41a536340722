/*
 * Scans for Bluetooth LE devices once location permission is granted, and lists discovered,
 * currently connected and bonded devices through BleRecyclerViewAdapter, with hashMapDevices
 * keeping one entry per address. A tap stops the scan and then either starts pairing or starts a
 * sync at once; when pairing is needed, PairingStatusBroadcastReceiver starts the sync after the
 * bond state becomes BOND_BONDED. A sync registers BleBroadcastReceiver, shows a progress dialog
 * and posts a timeout on the main-looper handler. The first of a result broadcast or that timeout
 * reaches closeBluetoothFragment, which cancels the timeout, unregisters the receiver, dismisses
 * the dialog and navigates back. The bond receiver is registered in onStart and unregistered in
 * onStop.
 */
package com.vl.coaching.integrations.bluetooth.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.permissions.SnackBarExplanator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.ellator.core.utils.ui.HorizontalDivider;
import com.vl.coaching.integrations.Integrations;
import com.vl.coaching.integrations.bluetooth.BleDevice;
import com.vl.coaching.integrations.bluetooth.DeviceScanner;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Res;

import java.util.HashMap;
import java.util.Set;

import timber.log.Timber;

/**
 * Fragment to scan for Bluetooth LE devices and list paired devices.
 * When a device is selected, it is bonded if required and then synchronized.
 */
public class BluetoothFragment extends BaseFragment implements BleRecyclerViewAdapter.OnDeviceClickListener {

    /**
     * onActivityResult uses this request code to recognise the result of the enable-Bluetooth
     * prompt that isBluetoothEnabled launches.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 6;
    /**
     * Delay in milliseconds before bindBleService's posted closeBluetoothFragment call fires, so
     * the device has thirty seconds to report a result before the screen closes with the no-sync
     * message.
     */
    private static final int SYNC_TIME = 30_000;

    private TextView emptyText;
    private View progressBar;
    private BleRecyclerViewAdapter adapterRecyclerView;
    protected AlertDialog progressSyncDialog;
    /**
     * onDeviceClick stores the tapped device here, and syncLowEnergy and bindBleService read it
     * later, including after pairing finishes; an empty address sends syncLowEnergy back to
     * scanning instead.
     */
    private String mBleDeviceAddress = null;
    private String mBleDeviceName = null;
    private String mLastLoggedDate;
    /**
     * Non-null only while registered, so unbindBleService can tell whether there is anything to
     * unregister.
     */
    private BroadcastReceiver mGattUpdateReceiver;
    /**
     * Keyed by device address, so a device is listed at most once. The value is the service UUID
     * reported by discovery, or null for bonded or connected devices, and it is passed to
     * requiresBonding on tap. Its size decides whether the empty text shows when discovery stops.
     */
    private HashMap<String, ParcelUuid> hashMapDevices = new HashMap<>();
    private BroadcastReceiver bondStatusReceiver;
    /**
     * Holds only the sync timeout; removeCallbacksAndMessages(null) in onDestroy and
     * closeBluetoothFragment cancels it so it cannot fire after the screen has closed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);

        setToolbar();

        emptyText = view.findViewById(R.id.empty_text);
        progressBar = view.findViewById(R.id.progress);

        RecyclerView listView = view.findViewById(R.id.list_devices);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        listView.addItemDecoration(new HorizontalDivider(getResources(), true,
                getResources().getDimensionPixelSize(R.dimen.margin_default)));
        // The fragment is the click listener, so row taps reach onDeviceClick with the holder's
        // adapter position.
        listView.setAdapter(adapterRecyclerView = new BleRecyclerViewAdapter(this));

        // When Bluetooth is off, isBluetoothEnabled launches the enable prompt instead, and
        // scanning starts later from onActivityResult.
        if (isBluetoothEnabled()) {
            startLeScan();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so bond-state broadcasts are only handled while the fragment is
        // started.
        createBondStatusReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as happens when createBondStatusReceiver found no activity; the failure is
        // only logged.
        try {
            requireActivity().unregisterReceiver(bondStatusReceiver);
        } catch (Exception e) {
            Timber.e("unregisterReceiver Exception:" + e);
        }
    }

    @Override
    public void onDestroy() {
        Timber.i("onDestroy");

        // Releases the GATT receiver, stops scanning and cancels the pending timeout before the
        // fragment goes away.
        unbindBleService();
        DeviceScanner.get().stopScan();
        handler.removeCallbacksAndMessages(null);

        if (progressSyncDialog != null) progressSyncDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("onActivityResult " + resultCode + " - " + requestCode + " " + data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                // Checks the adapter again before scanning, because only a RESULT_OK from the
                // prompt leads here.
                if (isBluetoothEnabled()) {
                    startLeScan();
                }
            } else {
                // Declining to turn on Bluetooth closes the screen, since nothing can be scanned.
                Toast.makeText(getContext(), getString(R.string.bt_not_enabled_string), Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    public void onDeviceClick(int position) {
        // When Bluetooth is off this call also launches the enable prompt, and the tap is ignored.
        if (!isBluetoothEnabled()) {
            return;
        }
        // getDevice returns null for a position outside the list, for example NO_POSITION (-1)
        // from getAdapterPosition.
        BleDevice device = adapterRecyclerView.getDevice(position);

        if (device != null) {
            mBleDeviceAddress = device.getDeviceAddress();
            mBleDeviceName = device.getDeviceName();
            // Scanning is stopped before pairing or connecting to the chosen device.
            DeviceScanner.get().stopScan();
            Timber.i("onDeviceClick " + device.getDeviceName() + " Uuid = " + hashMapDevices.get(device.getDeviceAddress()));

            // Null for devices that came from the bonded list or the current connection, because
            // addDevice stored them without a UUID.
            ParcelUuid uuid = hashMapDevices.get(device.getDeviceAddress());
            // When bonding is required, createBond only starts pairing and the sync continues from
            // PairingStatusBroadcastReceiver; otherwise the sync starts now.
            if (Integrations.get(App.get()).requiresBonding(device.getBluetoothDevice(), uuid)) {
                device.getBluetoothDevice().createBond();
            } else {
                syncLowEnergy();
            }
        } else {
            if (device != null && Integrations.get(App.get()).isDeviceConnected(getBaseActivity().getBluetoothLeService(), device.getBluetoothDevice()))
                Toast.makeText(getActivity(), "Device is already synced ", Toast.LENGTH_SHORT).show();
        }
    }

    //region Private methods
    protected void setToolbar() {
        if (getActivity() != null) {
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                getActivity().setTitle(R.string.bluetooth_devices);
            }
        }
    }

    /**
     * Adds each bonded device the adapter reports, with a null UUID, and addDevice skips any
     * address already listed.
     */
    private void setBoundedDevices() {
        if (getActivity() != null) {
            BluetoothManager bluetoothManager
                    = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    Set<BluetoothDevice> boundedDevices = bluetoothAdapter.getBondedDevices();
                    for (BluetoothDevice bluetoothDevice : boundedDevices) {
                        Timber.i("boundedDevice: " + bluetoothDevice.getName()
                                + " , address: " + bluetoothDevice.getAddress());
                        addDevice(new BleDevice(bluetoothDevice), null);
                    }
                }
            }
        }
    }

    private void startLeScan() {

        // The callback body runs only when coarse location permission is granted; a refusal pops
        // this fragment off the back stack. The SnackBarExplanator shows the rationale on the
        // activity's decor view.
        requestRuntimePermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                granted -> {
                    if (!granted) {
                        if (getFragmentManager() != null) {
                            Fragments.popBackStack(getFragmentManager());
                        }
                        return;
                    }


                    // Scan filters come from Integrations, and each match reaches
                    // onDeviceDiscovered together with its service UUID.
                    DeviceScanner.get().startScan(
                            Integrations.get(App.get()).getIntegrationScanFilters(),
                            new DeviceScanner.DeviceDiscoveryListener() {
                                @Override
                                public void onDeviceDiscovered(BleDevice device, ParcelUuid uuid) {
                                    Timber.i("onDeviceDiscovered: " + device.getDeviceName()
                                            + " state = " + device.getBluetoothDevice().getBondState()
                                            + " deviceUuid = " + uuid);
                                    addDevice(device, uuid);

                                }

                                @Override
                                public void onDiscoveryStarted() {
                                    // Both views show while scanning, and addDevice hides both as
                                    // soon as one device is listed.
                                    progressBar.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.VISIBLE);
                                    Timber.i("onDiscoveryStarted");
                                }

                                @Override
                                public void onDiscoveryStopped() {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // Reading the map size stands in for the adapter count,
                                    // because addDevice always adds to both together.
                                    if (hashMapDevices.size() == 0) {
                                        emptyText.setText(R.string.no_ble_devices);
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyText.setVisibility(View.INVISIBLE);
                                    }
                                    Timber.i("onDiscoveryStopped");
                                }
                            });

                    // The connected device and the bonded devices are added right after the scan
                    // starts, so they are listed without waiting for the scan to find them.
                    BleDevice currentConnectedDevice =
                            Integrations.get(App.get()).getCurrentConnectedDevice(getBaseActivity().getBluetoothLeService());
                    if (currentConnectedDevice != null) {
                        addDevice(currentConnectedDevice, null);
                    }

                    setBoundedDevices();
                },
                new SnackBarExplanator(getActivity().getWindow().getDecorView(), R.string.permission_location_access_explanation),
                null);

    }

    /**
     * The first add for an address wins and keeps its UUID. For example, a bonded device added
     * with null and later discovered with a UUID keeps null in the map and stays as a single row.
     */
    private void addDevice(BleDevice device, ParcelUuid deviceUuid) {
        if (!hashMapDevices.containsKey(device.getDeviceAddress())) {
            hashMapDevices.put(device.getDeviceAddress(), deviceUuid);
            adapterRecyclerView.addItem(device);
        }
        emptyText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Without a stored address there is nothing to sync, so it goes back to scanning.
     */
    private void syncLowEnergy() {
        if (TextUtils.isEmpty(mBleDeviceAddress)) {
            startLeScan();
        } else {
            bindBleService();
        }
    }

    /**
     * Registers the GATT update receiver, shows the sync progress and starts synchronizing with the selected device
     */
    private void bindBleService() {
        // The receiver is created and registered once, and later calls reuse it.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within the app.
        if ((mGattUpdateReceiver == null) & (getActivity() != null)) {
            mGattUpdateReceiver = new BleBroadcastReceiver();
            getActivity().registerReceiver(mGattUpdateReceiver,
                    makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        }

        // The dialog is built once and reused by later syncs.
        if (progressSyncDialog == null)
            progressSyncDialog = Dialogs.progressDialog(getActivity(),
                    Res.getString(R.string.syncing), R.style.DialogTheme_PickerDialogBP);

        // The timeout is posted only when the dialog is not already showing, so a repeated call
        // during a running sync does not add a second timeout.
        if (!progressSyncDialog.isShowing()) {
            handler.postDelayed(() -> closeBluetoothFragment(Res.getString(R.string.no_ble_device_sync)), SYNC_TIME);
            if (isAdded()) progressSyncDialog.show();
        }

        // The outcome arrives later as broadcasts, which BleBroadcastReceiver handles.
        Integrations.get(App.get()).synchronizeWithDevice(getBaseActivity().getBluetoothLeService(), mBleDeviceAddress, mBleDeviceName);
    }

    /**
     * unbind Ble Service
     */
    private void unbindBleService() {
        // The null check lets both closeBluetoothFragment and onDestroy call this. Resetting the
        // field makes the next bindBleService register a fresh receiver.
        if (mGattUpdateReceiver != null) {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            mGattUpdateReceiver = null;
        }
    }

    /**
     * Registers eight actions, but BleBroadcastReceiver acts on only four; the others are received
     * and ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vl.ferro.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vl.ferro.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vl.ferro.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vl.ferro.le.ACTION_START_API_SYNC");
        intentFilter.addAction("com.vl.ferro.le.ACTION_SYNC_API_STATUS");
        intentFilter.addAction("com.vl.ferro.le.ACTION_SYNCED_DATA");
        intentFilter.addAction("com.vl.ferro.le.ACTION_INCORRECT_DEVICE");
        intentFilter.addAction("com.vl.ferro.le.ACTION_SYNC_DEVICE_STATUS");
        return intentFilter;
    }

    private void createBondStatusReceiver() {
        // A new receiver is created on each onStart, and onStop unregisters whichever instance is
        // current.
        this.bondStatusReceiver = new PairingStatusBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (getActivity() != null) {
            getActivity().registerReceiver(bondStatusReceiver, filter);
        }
    }

    private class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Timber.i("BleBroadcastReceiver onReceive " + intent.getAction());
            // A switch on a null String would throw NullPointerException, so intents without an
            // action are dropped.
            if (action == null) return;
            switch (action) {
                case "com.vl.ferro.le.ACTION_SYNCED_DATA":
                    // A missing extra counts as failure and shows the try-again message.
                    boolean success = intent.getBooleanExtra("com.vl.ferro.le.EXTRA_SYNCED_DATA", false);
                    String message = Res.getString(success ? R.string.sync_success : R.string.sync_failed_please_try_again);
                    closeBluetoothFragment(message);
                    break;
                case "com.vl.ferro.le.ACTION_INCORRECT_DEVICE":
                    closeBluetoothFragment(Res.getString(R.string.sync_failed_please_try_again));
                    break;
                // A disconnect closes the screen without a toast.
                case "com.vl.ferro.le.ACTION_GATT_DISCONNECTED":
                    closeBluetoothFragment(null);
                    break;
                case "com.vl.ferro.le.ACTION_SYNC_DEVICE_STATUS":
                    String status = intent.getStringExtra("com.vl.ferro.le.EXTRA_DEVICE_SYNC_STATUS");
                    // An empty or missing status shows nothing.
                    if (!TextUtils.isEmpty(status)) {
                        Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    public class PairingStatusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // Defaults to BOND_NONE, so an intent without the extra shows the not-paired
                // toast.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                final String deviceName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                if (state == BluetoothDevice.BOND_BONDED) {
                    Toast.makeText(getActivity(), R.string.device_paired, Toast.LENGTH_LONG).show();
                    // The intent's device is not checked; the sync uses the address stored by
                    // onDeviceClick.
                    syncLowEnergy();
                    Timber.i("DEVICE IS BONDED " + deviceName);
                } else if (state == BluetoothDevice.BOND_BONDING) {
                    Timber.i("DEVICE IS BONDING " + deviceName);
                } else if (state == BluetoothDevice.BOND_NONE) {
                    Timber.i("DEVICE IS NOT BONDED " + deviceName);
                    Toast.makeText(getActivity(), R.string.device_not_paired, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void closeBluetoothFragment(String msg) {

        // Every end of a sync comes here: timeout, result, wrong device or disconnect. The timeout
        // is cancelled first so it cannot close the screen a second time.
        handler.removeCallbacksAndMessages(null);
        unbindBleService();
        Timber.i("closeBluetoothFragment  progressSyncDialog " + progressSyncDialog);

        if (progressSyncDialog != null) {
            progressSyncDialog.hide();
            progressSyncDialog.dismiss();
        }

        // A null message closes the screen silently.
        if (msg != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

        // Leaves the screen through back navigation.
        if (getActivity() != null) getActivity().onBackPressed();
    }

    /**
     * Returns true when the adapter reports it is enabled. When it is off, it launches the enable
     * prompt and returns false, and the answer arrives in onActivityResult. It also returns false
     * when there is no activity or no BluetoothManager.
     */
    private boolean isBluetoothEnabled() {

        if (getActivity() != null) {
            BluetoothManager bluetoothManager
                    = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
                    return true;
                }
                // Ask the user to enable bluetooth
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        }
        return false;
    }

    //endregion

    @Override
    protected String pageNameForAnalytics() {
        // Page name reported to analytics for this screen.
        return "Add BLE device";
    }
}
