/*
 * Robolectric tests of the app's background work, each run against a fresh tenant and user added
 * to the shared server state before the test. Tests act the way the system would: they hand
 * RemoteMessages straight to FCMService, move the process lifecycle with process(), open dynamic
 * links into LoginActivity, and complete DownloadManager requests through Harness. Results are
 * read from the shadow NotificationManager, broadcast intents, the app's Room table, Mixpanel's
 * SQLite queue and the user's records in the server state. Reads of those records synchronize on
 * Harness.state(), because the server writes to them from its own thread.
 */
package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ellator.core.analytic.AnalyticsManager;
import com.ellator.core.analytic.Event;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vl.coaching.alias.DefaultAlias;
import com.vl.coaching.alias.HeramedAlias;
import com.vl.coaching.datalayer.downloader.FileLoaderManager;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.login.LoginActivity;
import com.vl.coaching.login.LoginFragment;
import com.vl.coaching.login.LoginNavigationFragment;
import com.vl.coaching.modules.more.AppointmentTracker;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.provant.Util;
import com.vl.coaching.tracker.bloodGlucose.BGTrackerActivity;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.activity.MedicationTrackerActivity;
import com.vl.coaching.ui.fragment.TasksFragment;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;
import com.vl.coaching.ui.groupchat.GroupChatFragment;
import com.vl.coaching.ui.groupchat.GroupCommentFragment;
import com.vl.coaching.ui.home.ProgressFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState;

/**
 * The app's background work against the replacement server: push messages and their
 * notifications, the push token, session analytics (Room, WorkManager), Mixpanel events, file
 * downloads, dynamic links and the launcher alias.
 */
public class BackgroundTest extends AppTestCase {
    /**
     * Each test takes the next id, so its tenant, its user name (e.g. "bg1300") and the related
     * names stay apart from those of the other tests sharing this counter.
     */
    private static final AtomicInteger NEXT_TENANT = new AtomicInteger(1300);
    private static final String PASSWORD = "Back1234";
    /**
     * The tenant whose signed-in users get HeramedAlias enabled, as the alias test asserts.
     */
    private static final int HERAMED_TENANT_ID = 35;

    private BackendState.Tenant tenant;
    private BackendState.User user;

    @Before
    public void newTenantAndUser() throws Exception {
        // The tenant and the user share one id, so tenant.id also makes user names unique.
        int id = NEXT_TENANT.getAndIncrement();
        tenant = Harness.state().addTenant(id, "Background " + id);
        user = Harness.state().addUser(id, "bg" + id, PASSWORD, "Bea", "Ground");
        // Once per process on a device; here each test has its own App.
        java.lang.reflect.Field f = FileLoaderManager.class.getDeclaredField("instance");
        // The static singleton is set to null so a FileLoaderManager built against an earlier
        // test's App is not reused.
        f.setAccessible(true);
        f.set(null, null);
        // The push test compares its own count with FCMService's counter, so the counter must
        // start at zero.
        FCMService.setCountMessages(0);
        // a validated (working) network, as on a device that is online
        App app = (App) RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities need both INTERNET and VALIDATED, and they are attached to the active
        // network.
        android.net.NetworkCapabilities network = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(network).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), network);
    }

    @Test
    public void pushesNotifyWithTheBadgeCountAndOpenTheirScreens() {
        // The coach's group post gives the GPC route the real FeedID of a post that exists.
        BackendState.User coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Cora", "Coach");
        int postId = Harness.state().addGroupPost(coach, "Walk together").get("FeedID").getAsInt();
        FragmentActivity home = (FragmentActivity) Harness.loginAs(tenant.id, user.userName, PASSWORD);
        installLauncherBadgeReceiver();
        // Today's date, formatted MM/dd/yyyy, makes the APT push open today's appointments.
        java.time.LocalDate today = java.time.LocalDate.now();

        // Each row pairs a push's Data value ("PREFIX|id") with the fragment or activity that
        // tapping its notification should show.
        Object[][] routes = {
                {"MSG|1", AbsChatFragment.class},
                {"PT|2", TasksFragment.class},
                {"GRP|3", GroupChatFragment.class},
                {"GPC|" + postId, GroupCommentFragment.class},
                {"ALC|4", ProgressFragment.class},
                {"MT|5", MedicationTrackerActivity.class},
                {"BG|6", BGTrackerActivity.class},
                {"APT|" + today.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")), AppointmentTracker.class},
        };
        // Expected badge count. Example: MSG|1 gives 1 and PT|2 gives 2, then PT|7 raises it to 3
        // with no notification, so the GRP|3 badge must read 4.
        int count = 0;
        for (Object[] route : routes) {
            String data = (String) route[0];
            Intent open = pushAndOpen(data);
            assertEquals(data, ++count, lastBadgeCount());
            // Every notification, whatever its route, opens BaseTabNavigationActivity, which then
            // shows the routed screen.
            assertEquals(BaseTabNavigationActivity.class.getName(), open.getComponent().getClassName());
            while (shadowOf(home).getNextStartedActivity() != null) ;
            // The tapped intent is delivered to the home activity that is already open, not to a
            // new one.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, open);
            Class<?> screen = (Class<?>) route[1];
            // A fragment route is checked in the R.id.fragment container; an activity route is
            // checked as the next activity started.
            if (Fragment.class.isAssignableFrom(screen)) {
                Harness.waitUntil(data + " opening " + screen.getSimpleName(),
                        () -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.fragment)));
            } else {
                assertEquals(data, screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
            if (data.startsWith("PT")) {
                // the plan on the screen reloads on a task push, whose notification is left out
                user.list("PhaseTasks").add(json("{PhaseTasksID: 7, PlanPhaseTaskLUT: 1, Title: 'Drink a glass of water'}"));
                // A task push while the plan is showing produces no notification, but FCMService
                // still counts it, so count goes up by hand.
                push("PT|7", null);
                count++;
                assertTrue(notifications().isEmpty());
                Harness.waitUntil("the new task", () -> Harness.visibleTexts(home).contains("Drink a glass of water"));
            }
            if (data.startsWith("GPC")) {
                // the open post's own screen takes its comment pushes: no notification
                push("GPC|" + postId, null);
                assertTrue(notifications().isEmpty());
            }
        }

        // a new appointment's system push goes to the open appointments screen only, once it has its first answer
        Harness.waitUntil("the empty appointments day", () -> home.findViewById(R.id.noAppointmentLinear).isShown());
        // The appointment is dated today, so it falls on the day the screen is showing.
        user.list("Appointments").add(json("{AppointmentID: 42, Appointment: 'Dentist visit', StartDate: '" + today
                + "T00:00:00', AppointmentTime: '23:59:00', EndTime: '23:59:00', AppointmentFrequencyLUT: 1,"
                + " Location: 'Clinic', Note: 'Bring the card', CoachUserName: 'Dr. Lee'}"));
        // newAppointmentId matches the AppointmentID above; the screen reloads and shows the entry
        // instead of a notification.
        push("sys|1", "42");
        assertTrue(notifications().isEmpty());
        Harness.waitUntil("the new appointment", () -> Harness.visibleTexts(home).contains("Dentist visit"));
        // The total includes the notified pushes plus PT|7, and leaves out the GPC comment and sys
        // pushes.
        assertEquals(count, FCMService.getCountMessages());
    }

    @Test
    public void aNewTokenIsSentOnlyWhileSignedIn() {
        FCMService service = Robolectric.setupService(FCMService.class);
        // This token is sent before sign-in and must never reach the server.
        service.onNewToken("token-before-login");
        Harness.loginAs(tenant.id, user.userName, PASSWORD);
        service.onNewToken("token-" + tenant.id);
        Harness.waitUntil("the token on the server", () -> user.pushTokens.containsKey("token-" + tenant.id));
        // The server stores each token with its platform label.
        assertEquals("AndroidFCM", user.pushTokens.get("token-" + tenant.id));
        assertFalse(user.pushTokens.containsKey("token-before-login"));
    }

    @Test
    public void aSessionIsPostedWithItsEventsWhenTheAppLeavesTheScreen() {
        // what VideoCalling's call-length listener reports after a 30 s video call
        postASessionWithACall(30);
        // The Room rows are deleted only after the session holding them has been posted.
        Harness.waitUntil("the sent rows deleted", () -> storedEvents() == 0);
    }

    /** Signs in, starts a session, tracks a call of the given length and leaves the screen. */
    private void postASessionWithACall(int seconds) {
        // Stopping first makes the following ON_START a real transition into the foreground, which
        // sends the foreground ping counted on the user.
        Harness.loginAs(tenant.id, user.userName, PASSWORD);
        process(Lifecycle.Event.ON_STOP);
        int pings = user.foregroundCount;
        process(Lifecycle.Event.ON_START);
        Harness.waitUntil("the foreground ping", () -> user.foregroundCount > pings);
        // Event(1, 1, seconds) is matched later by postedEvent(1, seconds) on its Type and Value.
        AnalyticsManager.getInstance().trackEvent(new Event(1, 1, seconds));
        // The tracked event must reach Room before the stop, since the stop posts what is stored
        // there.
        Harness.waitUntil("the event in Room", () -> storedEvents() == 1);
        process(Lifecycle.Event.ON_STOP);
        Harness.waitUntil("the session posted with the call", () -> postedEvent(1, seconds));
    }

    @Test
    public void theTenantScreenSendsItsMixpanelEvents() {
        Activity login = Harness.launch();
        // An unknown tenant id produces the error event before the valid id is entered.
        Harness.enterTenant(login, 987650);
        Harness.waitUntil("the error event", () -> mixpanelEvents().contains("InsertTenantID_ErrorMessagePresented"));
        Harness.enterTenant(login, tenant.id);
        Harness.waitUntil("the tenant event", () -> mixpanelEvents().contains("NewUserTenantReceived"));
        List<String> events = mixpanelEvents();
        assertTrue(events.toString(), events.contains("InsertTenantID_SV"));
        assertTrue(events.toString(), events.contains("InsertTenantID_NextButtonTapped"));
    }

    @Test
    public void aQuestionTasksImageIsDownloadedWithTheUsersSession() throws Exception {
        // The payload is stored base64-encoded in the tenant's Files list and served at
        // Files/scale.jpg.
        byte[] image = "JPEG pain scale".getBytes();
        tenant.list("Files").add(json("{Name: 'scale.jpg', ContentType: 'image/jpeg', Data: '"
                + Base64.getEncoder().encodeToString(image) + "'}"));
        // a symptom question task, whose image the home screen fetches ahead
        tenant.list("Symptoms").add(json("{CMSDocumentID: 41, Question: 'Any pain today?', ImgLinks: {'" + tenant.id
                + "': '" + Harness.server().baseUrl() + "Files/scale.jpg'}}"));
        // PlanPhaseTaskLUT 25 with Link '41' points the task at the symptom document with
        // CMSDocumentID 41, whose image link is keyed by the tenant id.
        user.list("PhaseTasks").add(json("{PhaseTasksID: 1, PlanPhaseTaskLUT: 25, Title: 'Symptoms', Link: '41'}"));
        // Write permission and mounted storage are both set before sign-in, so the home screen can
        // queue the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        Activity home = Harness.loginAs(tenant.id, user.userName, PASSWORD);
        DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        Harness.waitUntil("the download", () -> shadowOf(dm).getRequestCount() == 1);
        // The target name is the tenant id plus "_question.jpg", e.g. 1301_question.jpg.
        File target = com.vl.coaching.util.Utils.getPath(home, tenant.id + "_question.jpg");
        // A file named after the target plus "temp" marks a download that has not finished yet.
        assertTrue("no in-flight marker", new File(target.getPath() + "temp").exists());

        // what the system's download service does: fetch with the request's headers (the server
        // answers only a signed-in user's session), then broadcast
        assertEquals(200, Harness.completeDownloads(home, dm));
        Harness.idle();
        assertEquals(new String(image), new String(Files.readAllBytes(target.toPath())));
        // The marker is removed once the completion broadcast has been handled.
        assertFalse("the marker stays", new File(target.getPath() + "temp").exists());
    }

    @Test
    public void aNavigationLinkOpensTheHomeScreenOnTheLinkedScreen() {
        // Signing in first makes the navigation link lead from LoginActivity to the home screen.
        Harness.loginAs(tenant.id, user.userName, PASSWORD);
        Activity login = openLink("https://links.example/navigation/chat");
        Harness.waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        FragmentActivity home = Harness.next(login);
        Harness.waitUntil("the chat screen",
                () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof AbsChatFragment);
    }

    @Test
    public void anInvitationLinkChoosesTheTenantAndTheFirstSignInIsTracked() {
        FragmentActivity login = (FragmentActivity) openLink(
                "https://links.example/invitation?tenantId=" + tenant.id + "&vid=4711");
        Harness.waitForFragment(login, R.id.fragment, LoginNavigationFragment.class);
        // The tenant is taken from the link, with no tenant entry screen in between.
        assertEquals(tenant.id, Util.getTenantId(login));
        Harness.click(login, R.id.signInButton);
        Harness.waitForFragment(login, R.id.fragment, LoginFragment.class);
        Harness.type(login, R.id.usernameEditText, user.userName);
        Harness.type(login, R.id.passwordEditText, PASSWORD);
        Harness.click(login, R.id.loginButton);
        Harness.waitUntil("the invitation tracked", () -> !user.trackingEvents.isEmpty());
        assertEquals(4711, user.trackingEvents.get(0).get("UsersInvintationID").getAsInt());
        assertEquals(70, user.trackingEvents.get(0).get("TypeRegistrationTracking").getAsInt());
    }

    @Test
    public void theLauncherAliasFollowsTheTenantOnceTheAppIsInTheBackground() {
        // The server state may already hold this tenant from an earlier test, so it is only added
        // when missing.
        if (Harness.state().tenant(HERAMED_TENANT_ID) == null) Harness.state().addTenant(HERAMED_TENANT_ID, "Heramed");
        BackendState.User mother = Harness.state().addUser(HERAMED_TENANT_ID, "mom" + tenant.id, PASSWORD, "Mia", "Mom");
        Harness.loginAs(HERAMED_TENANT_ID, mother.userName, PASSWORD);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName heramed = new ComponentName(RuntimeEnvironment.getApplication(), HeramedAlias.class);
        ComponentName standard = new ComponentName(RuntimeEnvironment.getApplication(), DefaultAlias.class);
        // Right after sign-in the Heramed alias is enabled while the default alias is still
        // untouched.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(heramed));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(standard));
        // One start and stop cycle puts the app in the background, and only then is the default
        // alias disabled.
        process(Lifecycle.Event.ON_START);
        process(Lifecycle.Event.ON_STOP);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(standard));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject json(String text) {
        // The test strings use Gson's lenient syntax: single quotes and unquoted keys.
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    /** The process lifecycle as the system moves the app's last activity on or off the screen. */
    private static void process(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
        Harness.idle();
    }

    /** A push as Firebase hands it to the app (with newAppointmentId: a new appointment's system push). */
    private static void push(String data, String newAppointmentId) {
        // Clearing old notifications first means notifications() afterwards holds only what this
        // push produced.
        cancelNotifications();
        RemoteMessage.Builder message = new RemoteMessage.Builder("server@fcm").addData("Data", data)
                .addData("alert", "News for you");
        if (newAppointmentId != null) message.addData("newAppointmentId", newAppointmentId);
        // A new service instance handles each push.
        Robolectric.setupService(FCMService.class).onMessageReceived(message.build());
        Harness.idle();
    }

    /** Pushes and taps the one notification it gives: the intent it opens. */
    private static Intent pushAndOpen(String data) {
        push(data, null);
        List<Notification> shown = notifications();
        // Exactly one notification is required; its PendingIntent's saved intent is what a tap
        // would open.
        assertEquals(data, 1, shown.size());
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private static void cancelNotifications() {
        notificationManager().cancelAll();
    }

    /** A launcher that shows badge counts (ShortcutBadger's default broadcast). */
    private static void installLauncherBadgeReceiver() {
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With no receiver for this action, the badge broadcast would find no launcher to reach.
        pm.addReceiverIfNotPresent(launcher);
        pm.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    private static int lastBadgeCount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans from the newest broadcast so that the latest badge update wins; -1 when there is
        // none or the extra is missing.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** Whether a session the server got holds an event of this type and value. */
    private boolean postedEvent(int type, int value) {
        // The server thread appends sessions to the same list, so it is read under the state's
        // lock.
        synchronized (Harness.state()) {
            for (JsonElement session : user.analyticsEvents) {
                for (JsonElement e : session.getAsJsonObject().getAsJsonArray("Events")) {
                    JsonObject event = e.getAsJsonObject();
                    if (event.get("Type").getAsInt() == type && event.get("Value").getAsInt() == value) return true;
                }
            }
        }
        return false;
    }

    /** Rows of the app's Room table of events. */
    private static int storedEvents() {
        // COUNT(*) always returns one row, so moveToFirst is enough.
        try (Cursor c = ((App) RuntimeEnvironment.getApplication()).getDatabase().query("SELECT COUNT(*) FROM events", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The names of the events Mixpanel has queued for its server. */
    private static List<String> mixpanelEvents() {
        List<String> names = new ArrayList<>();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
        // Before Mixpanel writes anything the database may be missing, or its events table may not
        // exist yet (SQLiteException); both cases give an empty list.
        if (!db.exists()) return names;
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT data FROM events", null)) {
            while (c.moveToNext()) {
                // Each row's data column is a JSON object whose "event" field holds the event
                // name.
                names.add(com.google.gson.JsonParser.parseString(c.getString(0)).getAsJsonObject().get("event").getAsString());
            }
        } catch (android.database.sqlite.SQLiteException e) {
            return names;
        }
        return names;
    }

    /** Opens the app from a dynamic link, as Firebase hands it to the launcher activity. */
    private static Activity openLink(String link) {
        // Starts the server if it is not already running, before the activity is built.
        Harness.server();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(Constants.FIREBASE_DYNAMIC_LINK_DATA, new byte[0]);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Harness.idle();
        return activity;
    }

    @Test
    public void aSessionOfADeviceOutsideUtcIsSentInUtc() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is replaced only for the session, and the finally block restores it for
        // the tests that follow.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            postASessionWithACall(45);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // The Z pattern needs an explicit offset, so each date is read as an absolute time.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH);
        long now = System.currentTimeMillis();
        synchronized (Harness.state()) {
            for (JsonElement session : user.analyticsEvents) {
                String start = session.getAsJsonObject().get("Date").getAsString();
                // A New York local time labeled as UTC would be 4 to 5 hours off, far beyond the
                // 600000 ms (10 minute) tolerance.
                assertTrue(start, Math.abs(now - format.parse(start).getTime()) < 600_000);
                for (JsonElement e : session.getAsJsonObject().getAsJsonArray("Events")) {
                    String date = e.getAsJsonObject().get("Date").getAsString();
                    assertTrue(date, Math.abs(now - format.parse(date).getTime()) < 600_000);
                }
            }
        }
    }
}
