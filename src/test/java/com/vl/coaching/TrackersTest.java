/*
 * Runs each tracker's screens in Robolectric against the in-process server. A test signs in a new
 * member of a shared trackers tenant through home() and opens a tracker with Trackers.openTracker.
 * It then fills the add screen and posts from the toolbar, and checks the server's log lists, the
 * screen's list and a long-press delete. Helpers find views by visible text or hint, walk up to
 * something clickable, and confirm the dialog that follows. Server state is read and changed under
 * the BackendState lock. Some tests keep that lock across a screen rotation, so server work
 * needing it waits; Harness.deliverHeldAnswers then hands over what is left.
 */
package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.weight.WeightTrackerActivity;
import com.vl.coaching.ui.adapter.TrackersAdapter;
import com.vl.coaching.ui.home.ProgressFragment;
import com.vl.coaching.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendState;

/** The tracker jobs: from the launcher, through a login, on the real screens, against the replacement server. */
public class TrackersTest extends AppTestCase {
    /**
     * The shared tenant, made once by tenant(); TENANT + 1 is the chat tenant of the
     * weight-to-chat test.
     */
    static final int TENANT = 55;
    /** The trackers' add screens, with the first part of their onboarding preference key. */
    private static final int[] ADD_SCREENS = {TrackerType.WeightTracker, TrackerType.BodyTempTracker,
            TrackerType.BloodOxygenationTracker, TrackerType.HRManualTracker, TrackerType.BPTracker,
            TrackerType.BGTracker, TrackerType.ExerciseTracker, TrackerType.MealTracker, TrackerType.MoodTracker,
            TrackerType.MeasurementTracker, TrackerType.SleepTracker, TrackerType.StepTracker};
    /**
     * Paired by index with ADD_SCREENS, twelve entries each. ONBOARDING[i] +
     * "_ADD_ONBOARDING_POPUP_SHOWN" is the preference for the add screen of ADD_SCREENS[i]. With
     * true, that screen starts its onboarding splash; home() sets all of them to false.
     */
    private static final String[] ONBOARDING = {"WEIGHT", "TEMPERATURE", "BLOOD_OXYGENATION", "HEART_RATE", "BP",
            "BG", "EXERCISE", "FOOD", "MOOD", "MEASUREMENT", "SLEEP", "STEP"};
    /**
     * Makes user names unique on the shared tenant. It is only bumped inside the BackendState
     * lock.
     */
    private static int users;

    /**
     * The current test's member, set by home() or the chat test; stored() reads its lists.
     */
    BackendState.User user;

    /** The tenant of the tracker tests (made once per server). */
    static BackendState.Tenant tenant() {
        BackendState state = Harness.state();
        // The check and the creation run under one lock, so two callers cannot both find the
        // tenant missing and add it twice.
        synchronized (state) {
            if (state.tenant(TENANT) == null) {
                BackendState.Tenant tenant = state.addTenant(TENANT, "Trackers");
                tenant.chatAuthKey = "trackers-key";
                tenant.chatAuthSecret = "trackers-secret";
                tenant.appSettings.addProperty("BGSyncTypesAndroid", "1,3");
                tenant.menuOrder.add("ACTIVITY_LOG");
            }
            return state.tenant(TENANT);
        }
    }

    /** A new user of the trackers tenant signs in; the add screens' onboarding counts as seen. */
    Activity home() {
        BackendState state = Harness.state();
        synchronized (state) {
            tenant();
            // Weights are set on the server before sign-in; the exercise test expects calories
            // worked out from a weight.
            user = state.addUser(TENANT, "tracker" + (++users), "Secret12", "Tara", "Tracker");
            user.startWeight = 180;
            user.currentWeight = 176;
            user.goalWeight = 150;
        }
        Activity home = Harness.loginAs(TENANT, user.userName, "Secret12");
        // Runs after sign-in for all twelve keys, so an add screen opened later skips its splash.
        // The onboarding test sets its key back to true before opening.
        for (String key : ONBOARDING) Prefs.putBoolean(key + "_ADD_ONBOARDING_POPUP_SHOWN", false);
        return home;
    }

    /** Opens a tracker as the app's entry points do (Trackers.openTracker, from the home screen). */
    static <T extends Activity> T open(Activity home, int type, boolean asTask) {
        // In these tests, asTask true brings the add screen up at once. With false the list screen
        // comes first, and its toolbar opens the add screen.
        Trackers.openTracker(home, type, asTask);
        return Harness.next(home);
    }

    /** Taps a toolbar action of the tracker screen (only an enabled item reacts). */
    static void menu(Activity activity, int itemId) {
        Toolbar toolbar = Harness.view(activity, R.id.tracker_toolbar);
        // performIdentifierAction returns false when the item is absent or disabled, which fails
        // here with this message.
        assertTrue("menu item not enabled", toolbar.getMenu().performIdentifierAction(itemId, 0));
        Harness.idle();
    }

    static boolean shows(Activity activity, String text) {
        // Matches within the list's joined string form, so the text may appear anywhere in any
        // entry.
        return Harness.visibleTexts(activity).toString().contains(text);
    }

    static void waitFor(Activity activity, String text) {
        try {
            Harness.waitUntil("'" + text + "' on screen", () -> shows(activity, text));
        } catch (AssertionError e) {
            // Rethrown with the visible texts appended, to show what was on screen when the wait
            // ran out.
            throw new AssertionError(e.getMessage() + ": " + Harness.visibleTexts(activity));
        }
    }

    /** Types into a field as a person does: it gets the focus first. */
    static void typeFocused(Activity activity, int id, String text) {
        View v = Harness.view(activity, id);
        // Focus comes first; the measurement test depends on focus moving between fields before it
        // posts.
        v.requestFocus();
        Harness.type(activity, id, text);
    }

    /** The visible view showing this text (or hint). */
    static View find(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        if (!view.isShown()) return null;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // The hint counts only while the field is empty, as Android only shows it then. An
            // empty field with hint Walking matches Walk; the same field holding 5 does not.
            if (t.getText().toString().contains(text) || (t.getText().length() == 0 && t.getHint() != null
                    && t.getHint().toString().contains(text))) return view;
        }
        // Searches children depth first in order; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow(), text);
    }

    static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow(), text);
    }

    private static void clickText(android.view.Window window, String text) {
        View v = find(window.getDecorView(), text);
        assertNotNull("no '" + text + "' on screen: " + Harness.visibleTexts(window.getDecorView()), v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Harness.idle();
    }

    /** Long-presses the list row showing this text and confirms the question that follows. */
    static void deleteRow(Activity activity, String text) {
        try {
            // Rows appear only after the server's list answer, hence the wait. On timeout the
            // error lists what was visible.
            Harness.waitUntil("the row", () -> row(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row '" + text + "' on screen: " + Harness.visibleTexts(activity));
        }
        View row = row(activity.getWindow().getDecorView(), text);
        row.performLongClick();
        Harness.idle();
        // The long-press opens a delete question, which confirm() answers yes.
        confirm();
    }

    /** The long-clickable view holding a visible text view with this text. */
    static View row(View view, String text) {
        if (!view.isShown()) return null;
        // Only a long-clickable view that is not a TextView and that holds the text is a
        // candidate, so a long-clickable label alone is never taken as the row.
        if (view.isLongClickable() && !(view instanceof TextView) && find(view, text) != null) {
            View inner = null;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount() && inner == null; i++) {
                    // A long-clickable descendant holding the text is preferred. For a
                    // long-clickable list, then row, then label, the row is returned, not the
                    // list.
                    inner = row(((ViewGroup) view).getChildAt(i), text);
                }
            }
            return inner != null ? inner : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The delete question may be an AndroidX or a platform AlertDialog; both expose the
        // positive button through getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Harness.idle();
    }

    List<JsonObject> stored(String list) {
        synchronized (Harness.state()) {
            // Copies the list while the lock is held, so the caller can iterate the copy while the
            // server adds or removes entries.
            return new ArrayList<>(user.list(list));
        }
    }

    void waitStored(String list, int count) {
        // Waits for an exact count; with 0 it waits for a delete to reach the server.
        Harness.waitUntil(list + " stored: " + count, () -> stored(list).size() == count);
    }

    /** Waits for an add screen: its view, the toolbar's post action, and its defaults (set 50 ms after start). */
    static void addScreen(Activity tracker, int viewId) {
        Harness.waitUntil("the add screen", () -> tracker.findViewById(viewId) != null);
        // Waits at least 300 ms of wall-clock time, six times the 50 ms after which the defaults
        // are set, so they are in place before the test types.
        long end = System.currentTimeMillis() + 300;
        Harness.waitUntil("the add screen's defaults", () -> System.currentTimeMillis() > end);
    }

    /** Adds an entry on a tracker's add screen with a circular value field and posts it. */
    static void post(Activity tracker, String value) {
        addScreen(tracker, R.id.value_indicator);
        Harness.type(tracker, R.id.value_indicator, value);
        menu(tracker, R.id.post_log_action);
    }

    @Test
    public void weightIsAddedListedAndDeleted() {
        // Opened as a list: it shows the no-log text until an entry exists, and the add screen
        // comes from the toolbar.
        Activity tracker = open(home(), TrackerType.WeightTracker, false);
        String noLog = tracker.getString(R.string.weight_no_log_yet);
        waitFor(tracker, noLog);
        menu(tracker, R.id.open_add_log_action);
        post(tracker, "172.5");
        waitStored("WeightLogs", 1);
        // The typed text is stored as the number 172.5.
        assertEquals(172.5, stored("WeightLogs").get(0).get("Weight").getAsDouble(), 0.01);
        // today's value from the graph answer, and the history row
        Harness.waitUntil("listed", () -> Harness.visibleTexts(tracker).stream().filter(s -> s.contains("172.5")).count() == 2);
        // The trailing space limits the match to texts where something follows the number.
        deleteRow(tracker, "172.5 ");
        waitStored("WeightLogs", 0);
        // With the only entry deleted, the no-log text comes back.
        waitFor(tracker, noLog);
    }

    @Test
    public void temperatureIsAddedListedAndDeleted() {
        Activity tracker = open(home(), TrackerType.BodyTempTracker, false);
        menu(tracker, R.id.open_add_log_action);
        post(tracker, "99.5");
        waitStored("TemperatureLogs", 1);
        // As with weight, the posted value appears twice: today's value and its history row.
        Harness.waitUntil("listed", () -> Harness.visibleTexts(tracker).stream().filter(s -> s.contains("99.5")).count() == 2);
        deleteRow(tracker, "99.5 ");
        waitStored("TemperatureLogs", 0);
    }

    @Test
    public void bloodOxygenAndHeartRateAreAddedAndDeleted() {
        Activity home = home();
        // Opened as tasks, so each add screen comes up at once, without its list.
        Activity oxygen = open(home, TrackerType.BloodOxygenationTracker, true);
        addScreen(oxygen, R.id.value_indicator);
        // A resting or active choice is needed to post; the out-of-range test shows that the
        // screen asks for it otherwise.
        clickText(oxygen, "Resting");
        post(oxygen, "97");
        waitStored("BloodOxygenLogs", 1);
        assertEquals(97, stored("BloodOxygenLogs").get(0).get("Percents").getAsInt());
        Activity heart = open(home, TrackerType.HRManualTracker, true);
        addScreen(heart, R.id.value_indicator);
        clickText(heart, "Active");
        post(heart, "72");
        waitStored("HeartRateLogs", 1);
        assertEquals(72, stored("HeartRateLogs").get(0).get("HeartRate").getAsInt());
        // the app lists and deletes these in its activity log only
        Activity logs = ProgressTest.openMyActivities((FragmentActivity) home);
        // Rows are found by their shown text, which carries the percent sign and the bpm unit.
        deleteRow(logs, "97%");
        waitStored("BloodOxygenLogs", 0);
        deleteRow(logs, "72 bpm");
        waitStored("HeartRateLogs", 0);
    }

    /** Opens the blood pressure tracker and adds 131/86, which the list then shows. */
    private Activity bloodPressureListed() {
        Activity tracker = open(home(), TrackerType.BPTracker, false);
        menu(tracker, R.id.open_add_log_action);
        addScreen(tracker, R.id.sys_value_indicator);
        Harness.type(tracker, R.id.sys_value_indicator, "131");
        Harness.type(tracker, R.id.dias_value_indicator, "86");
        // Both fields are filled before posting; the list then shows systolic/diastolic followed
        // by a space.
        menu(tracker, R.id.post_log_action);
        waitStored("BloodPressureLogs", 1);
        waitFor(tracker, "131/86 ");
        return tracker;
    }

    @Test
    public void bloodPressureIsAddedListedAndDeleted() {
        Activity tracker = bloodPressureListed();
        deleteRow(tracker, "131/86 ");
        waitStored("BloodPressureLogs", 0);
    }

    @Test
    public void aBloodPressureDeleteAnsweredAfterTheScreenTurnsDoesNotCrash() {
        Activity tracker = bloodPressureListed();
        // the delete is confirmed, and the screen turns before its answer comes back
        synchronized (Harness.state()) {
            deleteRow(tracker, "131/86 ");
            tracker.recreate();
        }
        waitStored("BloodPressureLogs", 0);
        Harness.deliverHeldAnswers();
    }

    @Test
    public void aBloodPressureListFailingAfterTheScreenTurnsDoesNotCrash() {
        Activity home = home();
        // the list is asked for, the screen turns, and the session ends before the answers come back
        synchronized (Harness.state()) {
            open(home, TrackerType.BPTracker, false).recreate();
            for (BackendState.Session s : Harness.state().sessionsOf(user.id)) Harness.state().closeSession(s);
        }
        Harness.deliverHeldAnswers();
    }

    @Test
    public void bloodGlucoseIsAddedAndListed() {
        Activity tracker = open(home(), TrackerType.BGTracker, false);
        // Checked before adding: the empty list shows the no-history text.
        waitFor(tracker, tracker.getString(R.string.tracker_no_history));
        menu(tracker, R.id.open_add_log_action);
        addScreen(tracker, R.id.meal_before);
        Harness.click(tracker, R.id.meal_before);
        Harness.type(tracker, com.vl.ferro.R.id.notes_field, "before lunch");
        post(tracker, "112");
        waitStored("BloodGlucoseLogs", 1);
        assertEquals(16, stored("BloodGlucoseLogs").get(0).get("Event").getAsInt());
        waitFor(tracker, "112");
        assertTrue(shows(tracker, "before lunch"));
    }

    /** Adds 30 minutes of the first activity of the list the home screen loaded (Info/Exercises); gives its name. */
    private String addFirstActivityFor30Minutes(Activity tracker) {
        menu(tracker, R.id.open_add_log_action);
        addScreen(tracker, R.id.activities_recycler_view);
        // Takes the first activity row the recycler has laid out. The activity's name is the hint
        // of its exercise_name view, not its text.
        View first = ((ViewGroup) Harness.view(tracker, R.id.activities_recycler_view)).getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.exercise_name)).getHint().toString();
        // Tapping the row selects the activity; post() then waits for the value field before
        // typing 30.
        first.performClick();
        post(tracker, "30");
        waitStored("ExerciseLogs", 1);
        return name;
    }

    @Test
    public void exerciseIsAddedWithAnActivityListedAndDeleted() {
        Activity tracker = open(home(), TrackerType.ExerciseTracker, false);
        String name = addFirstActivityFor30Minutes(tracker);
        JsonObject log = stored("ExerciseLogs").get(0);
        // The server stores the shown activity name as Activity and the 30 as Duration.
        assertEquals(name, log.get("Activity").getAsString());
        assertEquals(30, log.get("Duration").getAsInt());
        // calories from the activity's MET and the weight in the personal settings
        assertTrue(log.get("Calories").getAsInt() > 0);
        waitFor(tracker, name);
        deleteRow(tracker, name);
        waitStored("ExerciseLogs", 0);
    }

    @Test
    public void anExerciseDeleteAnsweredAfterTheScreenTurnsDoesNotCrash() {
        Activity tracker = open(home(), TrackerType.ExerciseTracker, false);
        String name = addFirstActivityFor30Minutes(tracker);
        // Waits for the row before the lock is taken below, since server work needing the state
        // cannot run while it is held.
        Harness.waitUntil("the row", () -> row(tracker.getWindow().getDecorView(), name) != null);
        // the delete is confirmed, and the screen turns before its answer comes back
        synchronized (Harness.state()) {
            deleteRow(tracker, name);
            tracker.recreate();
        }
        waitStored("ExerciseLogs", 0);
        Harness.deliverHeldAnswers();
    }

    @Test
    public void moodIsAddedListedAndDeleted() {
        Activity tracker = open(home(), TrackerType.MoodTracker, false);
        menu(tracker, R.id.open_add_log_action);
        addScreen(tracker, R.id.layoutGood);
        // The Good choice is stored as Mood 4 and listed under the good label string.
        Harness.click(tracker, R.id.layoutGood);
        menu(tracker, R.id.post_log_action);
        waitStored("MoodLogs", 1);
        assertEquals(4, stored("MoodLogs").get(0).get("Mood").getAsInt());
        String good = tracker.getString(R.string.mood_picker_good);
        waitFor(tracker, good);
        deleteRow(tracker, good);
        waitStored("MoodLogs", 0);
    }

    @Test
    public void measurementsAreAdded() {
        Activity tracker = open(home(), TrackerType.MeasurementTracker, true);
        addScreen(tracker, R.id.input_waist);
        // Each field takes focus before it is typed into, and focus leaves the chest field for the
        // notes before posting, as when a person moves on.
        typeFocused(tracker, R.id.input_waist, "32");
        typeFocused(tracker, R.id.input_chest, "40");
        Harness.view(tracker, com.vl.ferro.R.id.notes_field).requestFocus();
        menu(tracker, R.id.post_log_action);
        waitStored("MeasurementLogs", 1);
        // The waist is stored as the number 32.
        assertEquals(32, stored("MeasurementLogs").get(0).get("Waist").getAsDouble(), 0.01);
    }

    @Test
    public void sleepIsAddedListedAndDeleted() {
        Activity tracker = open(home(), TrackerType.SleepTracker, false);
        menu(tracker, R.id.open_add_log_action);
        // 450 minutes is 7 h 30 min: 450 / 60 is 7 whole hours with 30 minutes left. That is the
        // row text, while today's label shows only the 7.
        post(tracker, "450");
        waitStored("SleepLogs", 1);
        // today's hours from the graph answer, and the history row
        waitFor(tracker, "7 h 30 min");
        Harness.waitUntil("today's sleep", () -> "7".equals(
                ((TextView) Harness.view(tracker, R.id.sleep_today_label)).getText().toString()));
        deleteRow(tracker, "7 h 30 min");
        waitStored("SleepLogs", 0);
        // After the delete, today's total falls back to 0.
        Harness.waitUntil("today's sleep back to 0", () -> "0".equals(
                ((TextView) Harness.view(tracker, R.id.sleep_today_label)).getText().toString()));
    }

    @Test
    public void anEmptySleepFieldCannotBePosted() {
        Activity tracker = open(home(), TrackerType.SleepTracker, true);
        addScreen(tracker, R.id.value_indicator);
        MenuItem postAction = ((Toolbar) Harness.view(tracker, R.id.tracker_toolbar)).getMenu().findItem(R.id.post_log_action);
        // Posting is refused both for the screen's default value and for an empty field. Typing
        // 405 enables it, and 405 is stored as Duration.
        assertFalse("posting the default", postAction.isEnabled());
        Harness.type(tracker, R.id.value_indicator, "");
        assertFalse("posting an empty field", postAction.isEnabled());
        Harness.type(tracker, R.id.value_indicator, "405");
        // Waits because the action may be enabled only after the typed value is handled.
        Harness.waitUntil("the post action", postAction::isEnabled);
        menu(tracker, R.id.post_log_action);
        waitStored("SleepLogs", 1);
        assertEquals(405, stored("SleepLogs").get(0).get("Duration").getAsInt());
    }

    @Test
    public void stepsAreAddedListedAndDeleted() {
        Activity tracker = open(home(), TrackerType.StepTracker, false);
        menu(tracker, R.id.open_add_log_action);
        post(tracker, "5400");
        waitStored("StepLogs", 1);
        assertEquals(5400, stored("StepLogs").get(0).get("Steps").getAsInt());
        // The list and today's label show 5400 with a grouping comma; the trailing space limits
        // the row match.
        waitFor(tracker, "5,400 ");
        Harness.waitUntil("today's steps", () -> "5,400".equals(
                ((TextView) Harness.view(tracker, R.id.number_of_steps_today_label)).getText().toString()));
        deleteRow(tracker, "5,400 ");
        waitStored("StepLogs", 0);
    }

    @Test
    public void twoMealsAreAddedInARowEachWithItsPhoto() throws Exception {
        Activity tracker = open(home(), TrackerType.MealTracker, false);
        addMeal(tracker, "450", R.id.lunch);
        waitStored("FoodLogs", 1);
        waitFor(tracker, tracker.getString(R.string.last_logged_on_text));
        // the post action takes no tap for 5 s after a post; a person needs longer for the next meal
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        addMeal(tracker, "640", R.id.dinner);
        waitStored("FoodLogs", 2);
        List<JsonObject> logs = stored("FoodLogs");
        assertEquals(450, logs.get(0).get("Calories").getAsInt());
        assertEquals(640, logs.get(1).get("Calories").getAsInt());
        // The second meal was posted with the dinner choice; stored order follows posting order.
        assertEquals("Dinner", logs.get(1).get("MealType").getAsString());
        for (JsonObject log : logs) {
            assertEquals("image/jpeg", log.get("PhotoType").getAsString());
            // Photos arrive as Base64 text, which the MIME decoder reads even with line breaks.
            // Each must start with FF D8, the JPEG start-of-image marker.
            byte[] jpeg = java.util.Base64.getMimeDecoder().decode(log.get("Photo").getAsString());
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
        }
    }

    /** Opens the food add screen, picks the meal's photo from the gallery, types the calories, picks the meal and posts. */
    private static void addMeal(Activity tracker, String calories, int meal) throws Exception {
        menu(tracker, R.id.open_add_log_action);
        addScreen(tracker, R.id.value_indicator);
        // the add screen asks for the meal's photo first
        androidx.appcompat.app.AlertDialog source = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no photo question", source.isShowing());
        // Item 1 of the photo question is the choice that starts an ACTION_PICK, as asserted next.
        source.getListView().performItemClick(null, 1, 1);
        Harness.idle();
        ShadowActivity.IntentForResult pick = shadowOf(tracker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered at once with RESULT_OK and the photo file's URI.
        shadowOf(tracker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Harness.type(tracker, R.id.value_indicator, calories);
        Harness.click(tracker, meal);
        menu(tracker, R.id.post_log_action);
    }

    private static File photo() throws Exception {
        // A 64 × 48 bitmap of one color, saved as JPEG at quality 90 to the cache dir; each call
        // overwrites the same meal.jpg.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void eachAddScreenShowsItsOnboardingTheFirstTime() throws Exception {
        Activity home = home();
        // For each tracker in turn: set its key to true, open its add screen as a task, and search
        // what it started for result for a class whose name contains Splash.
        for (int i = 0; i < ADD_SCREENS.length; i++) {
            Prefs.putBoolean(ONBOARDING[i] + "_ADD_ONBOARDING_POPUP_SHOWN", true);
            Activity tracker = open(home, ADD_SCREENS[i], true);
            ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
            Harness.waitUntil("the onboarding of tracker " + ADD_SCREENS[i], () -> {
                // Drains every queued for-result start on each poll and keeps any splash one, so
                // other started screens do not hide it.
                for (ShadowActivity.IntentForResult r; (r = shadowOf(tracker).getNextStartedActivityForResult()) != null; ) {
                    if (r.intent.getComponent().getClassName().contains("Splash")) found[0] = r;
                }
                return found[0] != null;
            });
            ShadowActivity.IntentForResult started = found[0];
            // The splash is built from the exact intent the tracker started, then checked to be an
            // AddLogSplashActivity showing text.
            Activity splash = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            assertTrue(splash.getClass().getSimpleName(), splash instanceof AddLogSplashActivity);
            assertFalse(splash.getClass().getSimpleName(), Harness.visibleTexts(splash).isEmpty());
            Harness.click(splash, R.id.got_it_button);
            assertTrue(splash.isFinishing());
            // The splash's result code goes back to the tracker, and then the key must read false.
            // Since getBoolean's default here is true, a missing key fails as well.
            shadowOf(tracker).receiveResult(started.intent, shadowOf(splash).getResultCode(), null);
            assertFalse(Prefs.getBoolean(ONBOARDING[i] + "_ADD_ONBOARDING_POPUP_SHOWN", true));
            tracker.finish();
        }
    }

    @Test
    public void trackersDialogListsTheEnabledTrackersAndOpensOne() {
        FragmentActivity home = (FragmentActivity) home();
        // the progress tab's add action (ProgressFragment's MENU_ITEM_ADD)
        Toolbar toolbar = ProgressTest.openProgressTab(home, ProgressFragment.class).requireView()
                .findViewById(com.vl.ferro.R.id.toolbar);
        // 111 is the add item's id on ProgressFragment's toolbar; false means the item is missing
        // or disabled.
        assertTrue("no add action", toolbar.getMenu().performIdentifierAction(111, 0));
        Harness.idle();
        // The dialog's root is reached from its tracker_image view; every visible text under it is
        // a tracker name.
        View grid = ShadowDialog.getLatestDialog().findViewById(R.id.tracker_image).getRootView();
        List<String> names = Harness.visibleTexts(grid);
        // the tenant's EnabledTrackersLUTS "2,3,5,6,7,16,17,20,22,29", in the dialog's order
        List<String> expected = new ArrayList<>();
        // Nine types, in the order the dialog shows them, which differs from the order in the
        // tenant's setting.
        for (int type : new int[]{16, 2, 6, 3, 5, 7, 17, 22, 29}) {
            expected.add(TrackersAdapter.getTrackerName(home, type));
        }
        assertEquals(expected, names);
        // Tapping the weight entry must start WeightTrackerActivity with ARG_TASK_MODE set to
        // true.
        clickText(ShadowDialog.getLatestDialog(), TrackersAdapter.getTrackerName(home, TrackerType.WeightTracker));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WeightTrackerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("ARG_TASK_MODE", false));
    }

    @Test
    public void weightIsPostedToTheCoachsChat() {
        BackendState.Tenant chatTenant;
        synchronized (Harness.state()) {
            // The chat tenant is built once, under the lock, with its chat keys, chat provider 2,
            // the SendWeightToChat setting and a coach. Each run adds a new member to it.
            chatTenant = Harness.state().tenant(TENANT + 1);
            if (chatTenant == null) {
                chatTenant = Harness.state().addTenant(TENANT + 1, "Trackers with chat");
                chatTenant.chatAuthKey = "trackers-chat-key";
                chatTenant.chatAuthSecret = "trackers-chat-secret";
                chatTenant.chatProvider = 2;
                chatTenant.extraSettings.addProperty("SendWeightToChat", true);
                Harness.state().addCoach(chatTenant.id, "trackcoach", "Cora", "Coach");
            }
            user = Harness.state().addUser(chatTenant.id, "chatweigh" + (++users), "Secret12", "Wes", "Weigh");
        }
        Activity home = Harness.loginAs(chatTenant.id, user.userName, "Secret12");
        // Only the weight key is reset, as home() is not used for this member.
        Prefs.putBoolean("WEIGHT_ADD_ONBOARDING_POPUP_SHOWN", false);
        Activity tracker = open(home, TrackerType.WeightTracker, true);
        post(tracker, "168");
        waitStored("WeightLogs", 1);
        // After the weight is stored, a message containing 168 must reach the member's
        // ChatMessages list.
        Harness.waitUntil("the message in the chat", () -> !stored("ChatMessages").isEmpty());
        assertTrue(stored("ChatMessages").get(0).toString(),
                stored("ChatMessages").get(0).get("Text").getAsString().contains("168"));
    }

    @Test
    public void bloodOxygenOutOfRangeOrWithoutActivityIsNotSent() {
        Activity tracker = open(home(), TrackerType.BloodOxygenationTracker, true);
        addScreen(tracker, R.id.value_indicator);
        // 65 lies below the accepted range, so posting stays disabled; 96 enables it.
        Harness.type(tracker, R.id.value_indicator, "65");
        Toolbar toolbar = Harness.view(tracker, R.id.tracker_toolbar);
        assertFalse("posting a value below the range", toolbar.getMenu().findItem(R.id.post_log_action).isEnabled());
        Harness.type(tracker, R.id.value_indicator, "96");
        menu(tracker, R.id.post_log_action);
        // neither "active" nor "resting" chosen: the screen asks for it and sends nothing
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(stored("BloodOxygenLogs").isEmpty());
    }

    @Test
    public void aGlucoseDataSyncAnsweredAfterTheScreenTurnsDoesNotCrash() {
        Activity tracker = open(home(), TrackerType.BGTracker, false);
        waitFor(tracker, tracker.getString(R.string.tracker_no_history));
        JsonObject reading = new JsonObject();
        reading.addProperty("StartDate", "2026-01-05T08:30:00");
        reading.addProperty("BGValue", 101);
        synchronized (Harness.state()) {
            // An empty connection record and one source reading are planted under the lock. The
            // wait below expects the server to mark that reading with Imported once the sync
            // reaches it.
            user.list("HumanApiConnection").add(new JsonObject());
            user.list("HumanApiSource").add(reading);
        }
        // the sync starts, and the screen turns before its answer comes back
        Harness.view(tracker, R.id.button_sync_ha).performClick();
        // Recreated right after the tap, so the sync's answer comes back to a screen that has been
        // replaced.
        tracker.recreate();
        Harness.waitUntil("the sync answered", () -> {
            synchronized (Harness.state()) {
                return reading.has("Imported");
            }
        });
        Harness.deliverHeldAnswers();
    }

    @Test
    public void stepsChartAxisFollowsTheDataAgainAfterTheGoal() {
        Activity home = home();
        synchronized (Harness.state()) {
            JsonObject goals = new JsonObject();
            goals.addProperty("GoalSteps", 8000);
            user.list("TrackerGoals").add(goals);
            // 5000 steps today and 9000 ten days ago: the week view holds only the 5000, and the
            // month view holds both.
            user.list("StepLogs").add(steps(5000, 0));
            user.list("StepLogs").add(steps(9000, 10));
        }
        Activity tracker = open(home, TrackerType.StepTracker, false);
        com.github.mikephil.charting.charts.BarChart chart = Harness.view(tracker, R.id.chart);
        // the week's 5000 steps stay under the goal: the axis ends 10% above the goal
        Harness.waitUntil("the week", () -> chart.getData() != null && chart.getData().getYMax() == 5000f);
        // A goal of 8000 × 1.1 gives 8800, with 1 step allowed for rounding.
        assertEquals(8800f, chart.getAxisLeft().getAxisMaximum(), 1f);
        Harness.click(tracker, R.id.month_chart_type);
        Harness.waitUntil("the month", () -> chart.getData().getYMax() == 9000f);
        // the month's 9000 steps are above the goal: the axis is no longer held at 8800
        assertTrue("axis max " + chart.getAxisLeft().getAxisMaximum(), chart.getAxisLeft().getAxisMaximum() >= 9000f);
    }

    private static JsonObject steps(int count, int daysAgo) {
        JsonObject entry = new JsonObject();
        // Dated 09:00 on the chosen day, written as a local date-time with no zone.
        entry.addProperty("StartDate", java.time.LocalDateTime.now().minusDays(daysAgo).withHour(9)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        entry.addProperty("Steps", count);
        return entry;
    }
}
