/*
 * Robolectric end-to-end tests that sign a fresh user of one tenant into the app against the
 * harness's backend state and drive the device integrations: Bluetooth LE glucose meters, Google
 * Fit history, Fitbit authorization and Human API Connect. home() seeds the tenant once, creates a
 * new user on each call, turns Bluetooth on, grants the scan and location permissions and binds
 * the app's BLE service before logging in. switchOn() and link() put a GlucoseMeter model behind
 * Robolectric's GATT shadow, so the app's writes reach the meter and the meter's replies come back
 * as notifications posted on the main looper. Results are checked in the user's stored lists,
 * copied under the state's lock, and in the text the screens show.
 */
package com.vl.coaching;

import static com.vl.coaching.TrackersTest.shows;
import static com.vl.coaching.TrackersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.JsonObject;
import com.vl.coaching.humanapi.ConnectActivity;
import com.vl.coaching.integrations.bluetooth.BluetoothLeService;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendState;
import devices.AccuChekMeter;
import devices.EntraMeter;
import devices.GlucoseMeter;

/** Glucose meters, Google Fit, Fitbit and Human API: from a login, on the real screens, against the server. */
public class DevicesTest extends AppTestCase {
    /**
     * Tenant id shared by every test here; home() creates it only when the state does not have it
     * yet, so later tests reuse its settings.
     */
    static final int TENANT = 121;
    /**
     * Static counter giving each home() call a new user name ("device1", "device2", ...), so tests
     * never share stored logs.
     */
    private static int users;

    /**
     * Set by home(); stored() reads this user's lists, so home() must run before any check that
     * uses it.
     */
    BackendState.User user;

    /** A new user of the devices tenant signs in, with Bluetooth on (the system binds the app's BLE service). */
    Activity home() {
        BackendState state = Harness.state();
        // The shared state is changed under its own monitor, the same lock stored() and
        // pickMeter's setup take.
        synchronized (state) {
            if (state.tenant(TENANT) == null) {
                BackendState.Tenant tenant = state.addTenant(TENANT, "Devices");
                tenant.appSettings.addProperty("BGSyncTypesAndroid", "1,2,3");
                // The Human API tests expect this client id back as client_id in the Connect page
                // URL.
                tenant.appSettings.addProperty("HumanAPIClientID", "ha-client-121");
                tenant.menuOrder.addAll(List.of("GOOGLE_FIT", "FITBIT_SYNC", "HEALTH_DATA_SYNC"));
                JsonObject fitbit = new JsonObject();
                // The Fitbit test expects this ClientID as the client_id of the authorization
                // page.
                fitbit.addProperty("ClientID", "23FIT121");
                tenant.list("FitbitSettings").add(fitbit);
            }
            // Pre-increment makes the first name "device1"; the password is the one loginAs uses
            // below.
            user = state.addUser(TENANT, "device" + (++users), "Secret12", "Dora", "Device");
        }
        Context app = RuntimeEnvironment.getApplication();
        // Bluetooth is on and the permissions granted before login, so the app can scan and
        // connect without asking.
        shadowOf(adapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Robolectric creates the service, and its binder is registered for the service's
        // component name, so the app's bindService to BluetoothLeService connects to this
        // instance.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        return Harness.loginAs(TENANT, user.userName, "Secret12");
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Returns a copy taken under the lock, so callers can sort or index it while the server side
     * keeps adding; waitUntil lambdas call this on every poll.
     */
    List<JsonObject> stored(String list) {
        synchronized (Harness.state()) {
            return new java.util.ArrayList<>(user.list(list));
        }
    }

    /** Opens the glucose tracker as the home screen's entry points do. */
    static Activity glucoseTracker(Activity home) {
        // Harness.next(home) then returns the activity this call started from home.
        Trackers.openTracker(home, TrackerType.BGTracker, false);
        return Harness.next(home);
    }

    /** The visible text view showing this text. */
    static View find(View view, String text) {
        // Depth-first search; a view that is not shown prunes its whole subtree, and the first
        // TextView whose text contains the given string (substring match) wins, or null if none
        // does.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ glucose meters

    /**
     * The meter is switched on near the phone: it advertises to scans, and a connection to it reaches it
     * through Robolectric's GATT (what the phone writes goes to the meter, what the meter sends comes back as
     * notifications, as the Bluetooth stack delivers them).
     */
    static void switchOn(GlucoseMeter meter) {
        // The remote device is keyed by the meter's address; its name is what pickMeter looks for
        // in the device list.
        BluetoothDevice device = adapter().getRemoteDevice(meter.address);
        shadowOf(device).setName(meter.name);
        // When the app connects to this device, the interceptor hands the new GATT to link().
        shadowOf(device).setGattConnectionInterceptor(gatt -> link(meter, gatt));
        // The meter's advertisement bytes become the scan record of one result at RSSI -60, which
        // the app's LE scan then reports.
        ScanRecord record = ScanRecord.parseFromBytes(meter.advertisement());
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, record, -60, SystemClock.elapsedRealtimeNanos()));
        Harness.idle();
    }

    /**
     * Registers the meter's services as discoverable, lets the app enable notifications only on
     * characteristics with the notify or indicate property, and wraps the app's GATT callback so
     * each write also reaches the meter.
     */
    private static void link(GlucoseMeter meter, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        // The app's callback is captured before it is replaced; every wrapper method forwards to
        // it first.
        BluetoothGattCallback app = shadow.getGattCallback();
        for (BluetoothGattService s : meter.services()) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) shadow.allowCharacteristicNotification(c);
            }
        }
        // Replies are posted to the main looper instead of called directly, so they arrive after
        // the app's write callback has returned, not nested inside it.
        Handler air = new Handler(Looper.getMainLooper());
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The written bytes are copied before the app's callback runs, so the meter sees
                // what was written even if the callback sets a new value on the same
                // characteristic.
                byte[] value = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                // The meter answers only after the app has seen its write complete.
                send(g, meter.onWrite(c.getUuid(), value));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
                // Descriptor writes, such as enabling notifications, can also make the meter send
                // data.
                send(g, meter.onDescriptorWrite(d.getCharacteristic().getUuid(), d.getUuid(), d.getValue()));
            }

            private void send(BluetoothGatt g, List<GlucoseMeter.Notification> notifications) {
                for (GlucoseMeter.Notification n : notifications) {
                    air.post(() -> {
                        // Each notification is resolved against the services the app discovered,
                        // then delivered with its value both set on the characteristic and passed
                        // to onCharacteristicChanged.
                        BluetoothGattCharacteristic c = characteristic(g, n.characteristic);
                        c.setValue(n.value);
                        app.onCharacteristicChanged(g, c, n.value);
                    });
                }
            }
        });
        // the meter is in range: the link comes up
        air.post(() -> shadow.notifyConnection(meter.address));
    }

    /**
     * Returns the characteristic from the first discovered service that has the UUID; none fails
     * the test with an AssertionError.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, java.util.UUID uuid) {
        for (BluetoothGattService s : gatt.getServices()) {
            if (s.getCharacteristic(uuid) != null) return s.getCharacteristic(uuid);
        }
        throw new AssertionError("no characteristic " + uuid);
    }

    /** The meter is on; the glucose tracker's "sync device" finds it; the user taps it in the list. */
    Activity pickMeter(GlucoseMeter meter, Runnable before) {
        // home() runs first so the user exists; before then seeds data for that user under the
        // state's lock, ahead of any screen loading it.
        Activity home = home();
        synchronized (Harness.state()) {
            before.run();
        }
        Activity tracker = glucoseTracker(home);
        // The meter starts advertising only once the tracker is open, then the test taps sync and
        // waits for the meter's name in the device list.
        switchOn(meter);
        Harness.waitUntil("the sync button", () -> tracker.findViewById(R.id.button_sync_bt) != null);
        Harness.click(tracker, R.id.button_sync_bt);
        Harness.waitUntil("the device list", () -> tracker.findViewById(R.id.list_devices) != null);
        RecyclerView list = Harness.view(tracker, R.id.list_devices);
        Harness.waitUntil("the meter listed", () -> find(list, meter.name) != null);
        // Climbs from the matching text view to the row with id layout, whose click selects the
        // device and starts the sync.
        View row = find(list, meter.name);
        while (row.getId() != R.id.layout) row = (View) row.getParent();
        row.performClick();
        Harness.idle();
        return tracker;
    }

    /**
     * Quarter past the given hour, daysAgo days before today; at(1, 8) is yesterday at 08:15,
     * whose toString has no seconds, so the tests append ":00" to match stored StartDates.
     */
    static LocalDateTime at(int daysAgo, int hour) {
        return LocalDate.now().minusDays(daysAgo).atTime(hour, 15);
    }

    @Test
    public void entraMeterReadingsAreStoredAndListedWithoutTheControlSolution() {
        EntraMeter meter = new EntraMeter("00:11:22:33:44:55", "Entra BG1");
        // Two measurements and one control-solution test; only the two measurements are expected
        // on the server.
        meter.measure(at(1, 8), 112, 1).controlTest(at(1, 9), 100).measure(at(0, 7), 131, 2);
        Activity tracker = pickMeter(meter, () -> { });
        Harness.waitUntil("the readings stored", () -> stored("BloodGlucoseLogs").size() == 2);
        List<JsonObject> logs = stored("BloodGlucoseLogs");
        // StartDate strings are ISO local date-times of equal length, so sorting them as text
        // sorts by time.
        logs.sort((a, b) -> a.get("StartDate").getAsString().compareTo(b.get("StartDate").getAsString()));
        assertEquals(112, logs.get(0).get("BGValue").getAsInt());
        assertEquals(16, logs.get(0).get("Event").getAsInt()); // before a meal
        assertEquals(at(1, 8).toString() + ":00", logs.get(0).get("StartDate").getAsString());
        assertEquals(131, logs.get(1).get("BGValue").getAsInt());
        assertEquals(8, logs.get(1).get("Event").getAsInt()); // after a meal
        assertEquals(2, logs.get(1).get("LogSourceLUT").getAsInt());
        // the sync screen closes and the tracker lists them
        waitFor(tracker, "131");
        // Both readings appear on the tracker after it lists the later one.
        assertTrue(shows(tracker, "112"));
        assertTrue(ShadowToast.showedToast(tracker.getString(R.string.sync_success)));
    }

    @Test
    public void accuChekMeterIsPairedAndOnlyItsNewReadingsAreSent() {
        AccuChekMeter meter = new AccuChekMeter("66:77:88:99:AA:BB", "Accu-Chek Guide");
        meter.measure(at(3, 8), 98, 0).measure(at(0, 6), 104, 1).controlTest(at(0, 7), 90);
        BluetoothDevice device = adapter().getRemoteDevice(meter.address);
        // Makes the shadow's createBond succeed, so the app's pairing request leaves the device
        // bonded.
        shadowOf(device).setCreatedBond(true);
        Activity tracker = pickMeter(meter, () -> {
            // the reading of three days ago was synced before
            JsonObject synced = new JsonObject();
            synced.addProperty("LogID", 999);
            synced.addProperty("StartDate", at(3, 8).toString() + ":00");
            synced.addProperty("BGValue", 98);
            user.list("BloodGlucoseLogs").add(synced);
        });
        // the app asked to pair (the meter accepts); the system tells it the pairing is done
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        // The test sends the bond-state broadcast itself, with the device and BOND_BONDED, as the
        // system would after pairing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Two logs means the seeded reading plus one new one: the reading of three days ago and
        // the control test are not sent.
        Harness.waitUntil("the new reading stored", () -> stored("BloodGlucoseLogs").size() == 2);
        // The new log follows the seeded one at index 0.
        JsonObject sent = stored("BloodGlucoseLogs").get(1);
        assertEquals(104, sent.get("BGValue").getAsInt());
        assertEquals(16, sent.get("Event").getAsInt());
        waitFor(tracker, "104");
    }

    // ------------------------------------------------------------------ Google Fit

    @Test
    public void googleFitStepsAndWeightOfTheLastDaysAreSentAfterSignIn() {
        HistoryClient fit = Fitness.getHistoryClient(RuntimeEnvironment.getApplication(), null);
        // Clears history left by earlier tests before inserting this test's points.
        HistoryClient.clearAllData();
        // Start of yesterday in local time; the offsets below are 10:00 and 15:00 for the steps
        // and 08:00 for the weight.
        long yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        DataSource steps = new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA).setAppPackageName("fit").build();
        fit.insertData(DataSet.builder(steps)
                .add(DataPoint.builder(steps).setField(Field.FIELD_STEPS, 4000).setTimeInterval(yesterday + 36_000_000L, yesterday + 37_000_000L, TimeUnit.MILLISECONDS).build())
                .add(DataPoint.builder(steps).setField(Field.FIELD_STEPS, 2500).setTimeInterval(yesterday + 54_000_000L, yesterday + 55_000_000L, TimeUnit.MILLISECONDS).build())
                .build());
        DataSource weight = new DataSource.Builder().setDataType(DataType.TYPE_WEIGHT).setAppPackageName("scale").build();
        fit.insertData(DataSet.builder(weight)
                .add(DataPoint.builder(weight).setField(Field.FIELD_WEIGHT, 80f).setTimestamp(yesterday + 28_800_000L, TimeUnit.MILLISECONDS).build())
                .build());

        Activity home = home();
        signInToGoogleFit(home);
        // Steps 4000 + 2500 must arrive as a single day log of 6500 starting at yesterday
        // midnight.
        Harness.waitUntil("the steps sent", () -> stored("StepLogs").size() == 1 && stored("WeightLogs").size() == 1);
        JsonObject day = stored("StepLogs").get(0);
        assertEquals(6500, day.get("Steps").getAsInt());
        assertEquals(LocalDate.now().minusDays(1) + "T00:00:00", day.get("StartDate").getAsString());
        // The 80 kg point is expected as 176.4, that is 80 × 2.205.
        assertEquals(176.4, stored("WeightLogs").get(0).get("Weight").getAsDouble(), 0.01);
        // Sign-in leaves the Google Fit flag set in the app's preferences.
        assertTrue(Prefs.getBoolean("CONNECT_TO_GOOGLE_FIT", false));
    }

    /** Switches Google Fit on in the drawer, connects in its introduction, and answers Google's sign-in. */
    static void signInToGoogleFit(Activity home) {
        // Drawer position 15 opens the Google Fit introduction dialog.
        Harness.drawer(home, 15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no Google Fit introduction", dialog);
        dialog.findViewById(R.id.connect_google_fit_button).performClick();
        Harness.idle();
        // Google's sign-in asks the user for the fitness permissions; the user allows them
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no sign-in", signIn);
        // The sign-in is started for a result with request code 9001; answering RESULT_OK with an
        // empty intent stands for the user granting the permissions.
        assertEquals(9001, signIn.requestCode);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        Harness.idle();
    }

    // ------------------------------------------------------------------ Fitbit

    @Test
    public void fitbitIsAuthorizedWithTheTenantsAppAndTheServersRedirect() {
        Activity home = home();
        // Waits until the tenant's Fitbit client id is in the preferences, since the authorization
        // URL is built from it.
        Harness.waitUntil("the tenant's Fitbit app", () -> !Prefs.getString("FITBIT_CLIENT_ID", "").isEmpty());
        Harness.drawer(home, 13);
        Activity connect = Harness.next(home);
        // The connect screen opens the authorization page as a browser intent and finishes itself.
        Intent browser = shadowOf(connect).getNextStartedActivity();
        assertNotNull("the authorization page was not opened", browser);
        Uri page = browser.getData();
        // Only scheme, host and path are compared here; the query parameters are checked one by
        // one below.
        assertEquals("https://www.fitbit.com/oauth2/authorize", page.getScheme() + "://" + page.getHost() + page.getPath());
        assertEquals("23FIT121", page.getQueryParameter("client_id"));
        // The state parameter carries the user's id.
        assertEquals(String.valueOf(user.id), page.getQueryParameter("state"));
        String redirect = page.getQueryParameter("redirect_uri");
        assertEquals(Harness.server().baseUrl().replace("/API/", "/wls/Fitbit/Complete"), redirect);
        assertTrue(connect.isFinishing());
    }

    // ------------------------------------------------------------------ Human API

    @Test
    public void humanApiIsConnectedFromTheDrawerAndItsGlucoseIsListed() {
        Activity home = home();
        // The source reading is seeded before connecting, so the connection itself must bring it
        // in as one stored log.
        synchronized (Harness.state()) {
            JsonObject reading = new JsonObject();
            reading.addProperty("BGValue", 143);
            reading.addProperty("StartDate", at(1, 20).toString() + ":00");
            user.list("HumanApiSource").add(reading);
        }
        Harness.drawer(home, 8);
        Harness.waitUntil("Human API Connect", () -> shadowOf(home).peekNextStartedActivity() != null);
        ConnectActivity connect = Harness.next(home);
        // The Connect page's WebView is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) connect.findViewById(android.R.id.content)).getChildAt(0);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("ha-client-121", page.getQueryParameter("client_id"));
        assertEquals(String.valueOf(user.id), page.getQueryParameter("client_user_id"));
        // the user links a source; the Connect page finishes with the session
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://connect.humanapi.co/blank/hc-finish"
                + "?client_id=ha-client-121&human_id=h-77&session_token=s-123");
        // The redirect to the finish URL with the tenant's own client_id ends the screen with
        // RESULT_OK after the connection is saved.
        Harness.waitUntil("the connection saved", connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        assertEquals(1, stored("BloodGlucoseLogs").size());
        // the glucose tracker lists what the source brought; "sync data" brings what it measured since
        Activity tracker = glucoseTracker(home);
        waitFor(tracker, "143");
        // A reading the source measured after connecting is fetched only when the user taps "sync
        // data".
        synchronized (Harness.state()) {
            JsonObject reading = new JsonObject();
            reading.addProperty("BGValue", 151);
            reading.addProperty("StartDate", at(0, 6).toString() + ":00");
            user.list("HumanApiSource").add(reading);
        }
        Harness.click(tracker, R.id.button_sync_ha);
        waitFor(tracker, "151");
        assertTrue(shows(tracker, "143"));
        // The earlier reading is not stored twice: two logs in all.
        assertEquals(2, stored("BloodGlucoseLogs").size());
    }

    @Test
    public void humanApiConnectionOfAnotherAppIsRefused() {
        Activity home = home();
        Harness.drawer(home, 8);
        Harness.waitUntil("Human API Connect", () -> shadowOf(home).peekNextStartedActivity() != null);
        ConnectActivity connect = Harness.next(home);
        WebView web = (WebView) ((ViewGroup) connect.findViewById(android.R.id.content)).getChildAt(0);
        // A finish URL whose client_id differs from the tenant's must be refused.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://connect.humanapi.co/blank/hc-finish"
                + "?client_id=someone-else&human_id=h-78&session_token=s-456");
        Harness.waitUntil("the answer", connect::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(connect).getResultCode());
        synchronized (Harness.state()) {
            // A refused finish stores no HumanApiConnection for the user.
            assertTrue(user.list("HumanApiConnection").isEmpty());
        }
    }

    @Test
    public void anEntraMeterWithoutReadingsEndsTheSyncWithNothingSent() {
        EntraMeter meter = new EntraMeter("00:11:22:33:44:66", "Entra BG2");
        Activity tracker = pickMeter(meter, () -> { });
        // A meter with no records still ends the sync with the success toast.
        Harness.waitUntil("the sync ended", () -> ShadowToast.showedToast(tracker.getString(R.string.sync_success)));
        assertTrue(stored("BloodGlucoseLogs").isEmpty());
    }

    @Test
    public void anAccuChekMeterInMmolPerLitreSendsItsReadingInMgPerDl() {
        AccuChekMeter meter = new AccuChekMeter("66:77:88:99:AA:CC", "Accu-Chek Instant");
        // 126 mg/dL shows as 7.0 mmol/L (126 / 18); the server must still get 126.
        meter.inMmolPerLitre().measure(at(0, 6), 126, 0); // shown as 7.0 mmol/L
        BluetoothDevice device = adapter().getRemoteDevice(meter.address);
        shadowOf(device).setCreatedBond(true);
        pickMeter(meter, () -> { });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        Harness.waitUntil("the reading stored", () -> stored("BloodGlucoseLogs").size() == 1);
        assertEquals(126, stored("BloodGlucoseLogs").get(0).get("BGValue").getAsInt());
    }
}
