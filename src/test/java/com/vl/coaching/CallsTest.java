/*
 * Drives the patient app through voice and video calls under Robolectric. Each test first creates
 * a tenant with a patient and a coach on the in-memory backend, then logs in. It either starts a
 * call from the chat's participants dialog or hands the app a call push through FCMService. The
 * coach's side is played through Room's static hooks, keyed by the room name the server recorded
 * for the call. Outcomes are read from the patient's "Calls" list, the pushes recorded on the
 * coach, the posted notifications and the call screen. withTenant must run before login or
 * openChat, which read the tenant, patient and coach fields it sets.
 */
package com.vl.coaching;

import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.CHAT_TAB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.analytic.database.entities.Event;
import com.ellator.videocalling.CallForegroundService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quickblox.LocalQuickBlox;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Participant;
import com.twilio.video.Room;
import com.twilio.video.VideoView;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.ui.activity.PatientVideoCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendState;

/**
 * Voice and video calls with the coach against the replacement server, on the Twilio Video stand-in (the test
 * plays the coach's side of the room): calling from the chat's participants dialog, an incoming call from a push,
 * and the call length kept for the session analytics.
 */
public class CallsTest extends AppTestCase {
    /**
     * Every patient created here logs in with this password.
     */
    private static final String PASSWORD = "Call1234";
    /**
     * Static, so it keeps counting across the tests of the class and each withTenant call gets a
     * new tenant id, starting at 8100 where ChatTest starts at 7100.
     */
    private static int nextTenant = 8100;

    /**
     * Set by withTenant, like patient and coach below, and read by every helper that logs in or
     * looks up server records.
     */
    private BackendState.Tenant tenant;
    private BackendState.User patient;
    private BackendState.User coach;
    /**
     * Set by login; closeTheScreen accepts it still being null.
     */
    private FragmentActivity home;
    /**
     * Set by tapCoach or openFromTheNotification; it stays null in tests that never reach the call
     * screen.
     */
    private Activity callScreen;

    /** Each test starts as a fresh process would: no messenger, no rooms (and leaves none behind). */
    @Before
    @After
    public void freshMessengersAndRooms() throws Exception {
        ChatTest.resetMessengers();
        // Clearing the active rooms is what lets getActiveRooms().get(0) and the isEmpty checks
        // see only the rooms this test opened.
        Room.reset();
    }

    @After
    public void closeTheScreens() {
        ChatTest.closeTheScreen(home);
        // Skipped when no call screen was opened or when it has already been destroyed, for
        // example after a finished call.
        if (callScreen != null && !callScreen.isDestroyed()) ChatTest.closeTheScreen(callScreen);
    }

    // ------------------------------------------------------------------ calling the coach

    @Test
    public void videoCallFromTheChatRingsConnectsAndHangsUp() {
        // Chat provider 2 is the app's own chat.
        withTenant(2);
        openChat();
        // The video button of the coach's row, so the server records a call that is not
        // audio-only.
        callCoachFromTheParticipantsDialog(R.id.button_call_with_video);
        JsonObject call = lastCall();
        // Right after the call is placed, before anyone joins the room, the server still has it as
        // ringing.
        assertEquals("Ringing", call.get("Status").getAsString());
        assertFalse(call.get("AudioOnly").getAsBoolean());
        ChatTest.waitForText(callScreen, callScreen.getString(R.string.label_outgoing_call));

        // The coach joins the very room the server named for this call, under the identity
        // "coach-<id>"; the last flag is true here and false in the voice test.
        Participant theCoach = Room.remoteParticipantConnected(room(call), "coach-" + coach.id, true, true);
        VideoView opponentVideo = callScreen.findViewById(R.id.opponent_video_view);
        // The coach's first video track must render into the opponent view, not merely exist.
        Harness.waitUntil("the coach's video", () -> opponentVideo.isShown()
                && theCoach.getVideoTracks().get(0).getRenderers().contains(opponentVideo));
        AudioManager audio = (AudioManager) callScreen.getSystemService(Context.AUDIO_SERVICE);
        assertTrue("a video call plays on the speaker", audio.isSpeakerphoneOn());

        // The app's own room, so the toggles below can be checked on the very tracks it connected
        // with.
        Room room = Room.getActiveRooms().get(0);
        LocalAudioTrack mic = room.getConnectOptions().getAudioTracks().get(0);
        LocalVideoTrack camera = room.getConnectOptions().getVideoTracks().get(0);
        // A video call starts with mic on, speaker on and camera enabled, so one click on each
        // toggle turns all three off.
        Harness.click(callScreen, R.id.button_turn_on_off_mic);
        Harness.click(callScreen, R.id.button_turn_on_off_speaker);
        Harness.click(callScreen, R.id.button_turn_on_off_camera);
        assertFalse(mic.isEnabled());
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(camera.isEnabled());

        Harness.click(callScreen, R.id.button_hangup);
        // Both conditions are needed: the server marks the call Completed and exactly one
        // CALL-HANGUP push went to the coach.
        Harness.waitUntil("the call completed and the coach told", () -> "Completed".equals(lastCall().get("Status").getAsString())
                && hangUpPushes(coach) == 1);
        // 2 is what the server records for this hang-up; the unanswered test expects 3 and the
        // declined one 1.
        assertEquals(2, lastCall().get("CompleteType").getAsInt());
        ChatTest.waitForText(callScreen, callScreen.getString(R.string.caption_call_ended));
        Harness.waitUntil("the call screen to close", callScreen::isFinishing);
    }

    @Test
    public void voiceCallOnQuickBloxEndsWhenTheCoachLeavesAndItsLengthIsKept() {
        // Chat provider 1 is QuickBlox.
        withTenant(1);
        // Creates the QuickBlox dialog of the patient's group with both members, as
        // ChatTest.qbDialog does.
        LocalQuickBlox.createDialog("group-" + patient.groupId, coach.id, patient.id);
        openChat();
        callCoachFromTheParticipantsDialog(R.id.button_call);
        JsonObject call = lastCall();
        // The plain call button makes the call audio-only.
        assertTrue(call.get("AudioOnly").getAsBoolean());
        // the app measures the length in milliseconds on the wall clock (which the looper's idling does not
        // move), from the connection to the end: it lies between these bounds
        long beforeConnected = System.currentTimeMillis();
        // The last flag is false here, where the video test passes true.
        Room.remoteParticipantConnected(room(call), "coach-" + coach.id, true, false);
        // The mic toggle only appears once the call has connected.
        Harness.waitUntil("the call connected", () -> callScreen.findViewById(R.id.button_turn_on_off_mic).isShown());
        ChatTest.waitForText(callScreen, coach.firstName + " " + coach.lastName);
        long connected = System.currentTimeMillis();
        try {
            // Makes sure at least 200 ms of wall time pass, so the measured length has a lower
            // bound well above zero.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }

        long beforeEnd = System.currentTimeMillis();
        Room.remoteParticipantDisconnected(room(call), "coach-" + coach.id);
        Harness.waitUntil("the call completed", () -> "Completed".equals(lastCall().get("Status").getAsString()));
        long ended = System.currentTimeMillis();
        List<Event> events = storedEvents();
        // Exactly one session event: the finished audio call.
        assertEquals(1, events.size());
        assertEquals(com.ellator.core.analytic.Category.Call, events.get(0).getCategory());
        assertEquals(com.ellator.core.analytic.Action.AudioCall, events.get(0).getAction());
        int length = events.get(0).getValue();
        // Example: connected at 1000, beforeConnected 990, beforeEnd 1210, ended 1230; the length
        // must then lie between 210 and 240 ms.
        assertTrue("length " + length, length >= beforeEnd - connected && length <= ended - beforeConnected);
    }

    @Test
    public void unansweredCallEndsAfterThirtySecondsAndReportsTheMissedCall() {
        withTenant(2);
        openChat();
        callCoachFromTheParticipantsDialog(R.id.button_call);
        // The looper clock is only moved once the app is in its room, so the ringing timeout has
        // already been scheduled.
        Harness.waitUntil("the app in the room", () -> !Room.getActiveRooms().isEmpty());
        // At 29 seconds of looper time the call still rings.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals("Ringing", lastCall().get("Status").getAsString());
        // One more second reaches 30 seconds and the timeout fires.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Harness.waitUntil("the missed call reported", () -> lastCall().get("Missed").getAsBoolean()
                && "Completed".equals(lastCall().get("Status").getAsString()));
        // 3 is recorded for an unanswered call, marked Missed as well.
        assertEquals(3, lastCall().get("CompleteType").getAsInt());
        ChatTest.waitForText(callScreen, callScreen.getString(R.string.caption_call_ended));
    }

    @Test
    public void callTheServerRefusesEndsAtOnce() {
        withTenant(2);
        openChat();
        // The participants list is loaded first, so it still shows the coach.
        RecyclerView participants = openParticipants();
        // The coach's group is changed only after the list is shown; from the expectations, the
        // server then refuses the call.
        coach.groupId = -1;
        tapCoach(participants, R.id.button_call);
        ChatTest.waitForText(callScreen, callScreen.getString(R.string.caption_call_ended));
        // A refused call must never join a room.
        assertTrue(Room.getActiveRooms().isEmpty());
    }

    // ------------------------------------------------------------------ the coach calling

    @Test
    public void incomingCallRingsIsAnsweredAndEndsWithTheCoachsHangUp() {
        withTenant(2);
        login();
        // The server records a coach-to-patient call and returns the push payload for it,
        // including RoomName and Timestamp.
        JsonObject push = Harness.state().addCoachCall(coach, patient, false);
        // The coach is already in the room before the push reaches the app.
        Room.remoteParticipantConnected(push.get("RoomName").getAsString(), "coach-" + coach.id, true, true);
        Notification ringing = deliverCallPush(push);
        // The ringing notification is titled with the coach's name and carries a full-screen
        // intent.
        assertTrue(ringing.extras.getString(Notification.EXTRA_TITLE).startsWith(coach.firstName));
        assertNotNull("no full-screen notification", ringing.fullScreenIntent);

        // Opens the call screen through the notification's "answer" action.
        openFromTheNotification(ringing, "answer");
        // Answering moves the server's status to Accepted.
        Harness.waitUntil("the call accepted", () -> "Accepted".equals(lastCall().get("Status").getAsString()));
        VideoView opponentVideo = callScreen.findViewById(R.id.opponent_video_view);
        Harness.waitUntil("the coach's video", opponentVideo::isShown);

        // A push whose Data is CALL-HANGUP and whose RoomName matches this call ends it from the
        // coach's side.
        push(data("Data", "CALL-HANGUP", "RoomName", push.get("RoomName").getAsString()));
        ChatTest.waitForText(callScreen, callScreen.getString(R.string.caption_call_ended));
        Harness.waitUntil("the call completed", () -> "Completed".equals(lastCall().get("Status").getAsString()));
        // Ending the call also stops the foreground service that deliverCallPush started.
        assertNotNull("the call's service was not stopped", shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void incomingCallDeclinedFromTheNotificationIsReportedRejected() {
        withTenant(2);
        login();
        // The last argument is true here and false in the answered test.
        Notification ringing = deliverCallPush(Harness.state().addCoachCall(coach, patient, true));
        // The "cancel" action declines the call.
        openFromTheNotification(ringing, "cancel");
        Harness.waitUntil("the call completed", () -> "Completed".equals(lastCall().get("Status").getAsString()));
        // 1 is recorded for a declined call.
        assertEquals(1, lastCall().get("CompleteType").getAsInt());
        // Declining never joins the room.
        assertTrue(Room.getActiveRooms().isEmpty());
    }

    @Test
    public void staleCallPushGivesTheMissedCallNotification() {
        withTenant(2);
        login();
        JsonObject push = Harness.state().addCoachCall(coach, patient, false);
        // The Timestamp is moved two minutes (120000 ms) into the past.
        push.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() - 2 * 60 * 1000));
        push(toMap(push));
        // A stale push starts no call service.
        assertNull(shadowOf(app()).getNextStartedService());
        Notification missed = lastNotification();
        assertTrue(missed.extras.getString(Notification.EXTRA_TITLE).startsWith(coach.firstName));
        // It shows the missed-call notification instead.
        assertEquals(app().getString(R.string.notification_missed_call_string), missed.extras.getString(Notification.EXTRA_TEXT));
    }

    // ------------------------------------------------------------------ helpers

    private void withTenant(int chatProvider) {
        tenant = Harness.state().addTenant(nextTenant++, "Calls " + chatProvider);
        tenant.chatProvider = chatProvider;
        tenant.chatAuthKey = "key-" + tenant.id;
        tenant.chatAuthSecret = "secret-" + tenant.id;
        // Turns on all four call settings in the tenant's app settings.
        for (String setting : new String[]{"AllowVideoPatient", "AllowAudioPatient", "IsQuickBloxVideoEnabled", "IsQuickBloxAudioEnabled"}) {
            tenant.appSettings.addProperty(setting, true);
        }
        patient = Harness.state().addUser(tenant.id, "pat" + tenant.id, PASSWORD, "Pat", "Lee");
        coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Carla", "Cole");
        // Granted before any screen opens, because the calls use the microphone and the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void login() {
        // Harness.loginAs goes through the login screens and returns the screen the user lands on.
        home = (FragmentActivity) Harness.loginAs(tenant.id, patient.userName, PASSWORD);
    }

    private void openChat() {
        login();
        ChatTest.tab(home, CHAT_TAB);
        // The chat is taken as ready once its toolbar shows a visible menu item, which
        // callMenuItem treats as the call button.
        Harness.waitUntil("the chat and its call button", () -> callMenuItem() != null);
    }

    /**
     * Returns the first visible item of the first shown toolbar; null when no toolbar is shown or
     * none of its items is visible.
     */
    private MenuItem callMenuItem() {
        Toolbar toolbar = shownToolbar(home.getWindow().getDecorView());
        if (toolbar == null) return null;
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (toolbar.getMenu().getItem(i).isVisible()) return toolbar.getMenu().getItem(i);
        }
        return null;
    }

    /**
     * A depth-first search that checks the view itself before its children; it returns the first
     * Toolbar that is shown, or null.
     */
    private static Toolbar shownToolbar(View v) {
        if (v instanceof Toolbar && v.isShown()) return (Toolbar) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Toolbar t = shownToolbar(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the chat's call button, then the button of the coach's row in the participants dialog. */
    private void callCoachFromTheParticipantsDialog(int button) {
        tapCoach(openParticipants(), button);
        // Waits until the server has at least one call for the patient, so lastCall() afterwards
        // has something to return.
        Harness.waitUntil("the call on the server", () -> !patient.list("Calls").isEmpty());
    }

    private RecyclerView openParticipants() {
        // Needs openChat to have run, because callMenuItem() would otherwise be null and throw
        // here.
        assertTrue(shownToolbar(home.getWindow().getDecorView()).getMenu().performIdentifierAction(callMenuItem().getItemId(), 0));
        // The participants appear in the newest dialog, once it is an AlertDialog and showing.
        Harness.waitUntil("the participants", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        Harness.waitUntil("the coach in the list", () -> coachRow(list) != null);
        return list;
    }

    private void tapCoach(RecyclerView list, int button) {
        // The button must be inside the coach's own row.
        assertTrue(coachRow(list).findViewById(button).performClick());
        Harness.idle();
        // The next screen the home screen started must be the call screen.
        callScreen = Harness.next(home);
        assertEquals(PatientVideoCallActivity.class, callScreen.getClass());
    }

    /**
     * Matches each row's name against "first last". Only the rows the RecyclerView currently has
     * laid out are searched, and it returns null when none matches.
     */
    private View coachRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if ((coach.firstName + " " + coach.lastName).contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Throws when the patient has no call, so callers first wait for one on the server.
     */
    private JsonObject lastCall() {
        List<JsonObject> calls = patient.list("Calls");
        return calls.get(calls.size() - 1);
    }

    private static String room(JsonObject call) {
        return call.get("RoomName").getAsString();
    }

    /**
     * Counts only the user's recorded pushes whose Data is CALL-HANGUP.
     */
    private static int hangUpPushes(BackendState.User user) {
        int n = 0;
        for (JsonObject p : user.list("Pushes")) if ("CALL-HANGUP".equals(p.get("Data").getAsString())) n++;
        return n;
    }

    /** Hands the CALL push to the app and runs the call service it starts; returns the service's notification. */
    private Notification deliverCallPush(JsonObject push) {
        // The push must start CallForegroundService, which is then built and started with flags 0
        // and start id 1 to obtain its foreground notification.
        push(toMap(push));
        Intent start = shadowOf(app()).getNextStartedService();
        assertNotNull("no call service was started", start);
        assertEquals(CallForegroundService.class.getName(), start.getComponent().getClassName());
        CallForegroundService service = Robolectric.buildService(CallForegroundService.class, start).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull("the call service shows no notification", n);
        return n;
    }

    /** The user taps the notification's action: the call screen opens with it. */
    private void openFromTheNotification(Notification notification, String action) {
        // Finds the action whose saved intent carries the given action string, then builds the
        // call screen directly with that intent; fails when no action matches.
        for (Notification.Action a : notification.actions) {
            Intent intent = shadowOf(a.actionIntent).getSavedIntent();
            if (action.equals(intent.getAction())) {
                callScreen = Robolectric.buildActivity(PatientVideoCallActivity.class, intent).setup().get();
                Harness.idle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    private static void push(Map<String, String> data) {
        // A new FCMService gets the data as a message from "server@fcm", then the looper is idled
        // so its work runs.
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm").setData(data).build());
        Harness.idle();
    }

    /**
     * Every value must be a JSON primitive, since getAsString is called on each one.
     */
    private static Map<String, String> toMap(JsonObject push) {
        Map<String, String> m = new java.util.HashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : push.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    /**
     * Reads its arguments as key-value pairs: data("Data", "CALL-HANGUP", "RoomName", r) gives
     * {Data=CALL-HANGUP, RoomName=r}. An odd count throws on the last key.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> m = new java.util.HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Notification lastNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the most recently posted notification and fails when none was posted.
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertFalse("no notification", all.isEmpty());
        return all.get(all.size() - 1);
    }

    /** The events kept in the app's database for the session analytics. */
    private static List<Event> storedEvents() {
        // The DAO hands back LiveData, which is only filled while something observes it. A no-op
        // observer is attached, the test waits for a non-empty list, and the observer is removed
        // again.
        androidx.lifecycle.LiveData<List<Event>> events = App.get().getDatabase().eventsDao().loadSessionEvents(0, Long.MAX_VALUE);
        androidx.lifecycle.Observer<List<Event>> keep = list -> { };
        events.observeForever(keep);
        Harness.waitUntil("the stored events", () -> events.getValue() != null && !events.getValue().isEmpty());
        events.removeObserver(keep);
        return events.getValue();
    }

    @Test
    public void callPushWithoutItsTimestampGivesTheMissedCallNotification() {
        withTenant(2);
        login();
        JsonObject push = Harness.state().addCoachCall(coach, patient, false);
        // Drops the Timestamp entirely rather than backdating it.
        push.remove("Timestamp");
        push(toMap(push));
        // A push without a Timestamp is handled like a stale one: no call service, only the
        // missed-call notification.
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(app().getString(R.string.notification_missed_call_string),
                lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }
}
