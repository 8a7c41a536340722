/*
 * Tests the medication tracker on the real screens: each test adds a new user to the trackers
 * tenant with one current and one ended medicine, signs in through the launcher and opens the
 * tracker. From there the tests report today's intakes, browse the cabinet, and add, edit, delete
 * or set refill reminders, then check what the server stored through stored and medicine. Several
 * tests hold the server state's monitor around a step so the server's answers wait until a screen
 * change or tab switch has happened. requestQueue reads the app's Volley queue by reflection so
 * listeners can count the requests sent and finished. deliverHeldAnswers then runs the looper so
 * late answers are handled; these tests pass when no exception is thrown.
 */
package com.vl.coaching;

import static com.vl.coaching.TrackersTest.clickText;
import static com.vl.coaching.TrackersTest.shows;
import static com.vl.coaching.TrackersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.network.VolleyLoaderManager;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.ui.activity.EditMedicationActivity;
import com.vl.coaching.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;

/** The medication jobs: from the launcher, through a login, on the real screens, against the replacement server. */
public class MedicationTest extends AppTestCase {
    /**
     * Counts users created in this sandbox; it makes each user name unique in the shared tenant
     * and spaces the medicine ids apart.
     */
    private static int users;

    /**
     * The user of the running test, set by todaysMeds; stored reads its lists.
     */
    private BackendState.User user;

    /** A user of the trackers tenant with a daily medicine (12:00 AM and 8:00 PM) and one that ended. */
    private FragmentActivity todaysMeds() {
        // The tenant is made or reused and the user added under the state's monitor, so the server
        // sees either none of it or all of it.
        BackendState state = Harness.state();
        synchronized (state) {
            TrackersTest.tenant();
            user = state.addUser(TrackersTest.TENANT, "medicine" + (++users), "Secret12", "Mia", "Meds");
            // Ids are 9001+10n and 9002+10n for the n-th user, e.g. 9011/9012 for the first and
            // 9021/9022 for the second, so no two users share an id. Metformin started three days
            // ago with no end date, so it is current.
            user.list("Medicines").add(medicine(9001 + users * 10, "Metformin", 2, LocalDate.now().minusDays(3), null,
                    "00:00:00", "20:00:00"));
            // Amoxicillin ran from twenty days ago to two days ago, so it belongs on the past tab
            // and has no intake today.
            user.list("Medicines").add(medicine(9002 + users * 10, "Amoxicillin", 2, LocalDate.now().minusDays(20),
                    LocalDate.now().minusDays(2), "08:00:00", null));
        }
        Activity home = Harness.loginAs(TrackersTest.TENANT, user.userName, "Secret12");
        // Set after login but before the tracker opens, so the flag is in place when the
        // medication screen reads it.
        Prefs.putBoolean("MED_ONBOARDING_POPUP_SHOWN", true);
        FragmentActivity meds = TrackersTest.open(home, TrackerType.MedicationTracker, true);
        // Returns only once the current medicine shows, so every test starts from a loaded screen.
        waitFor(meds, "Metformin");
        return meds;
    }

    private static JsonObject medicine(int id, String name, int frequency, LocalDate start, LocalDate end,
                                       String time1, String time2) {
        // Gson parses this leniently, so unquoted keys and single quotes are accepted; the fields
        // shared by every medicine come from it.
        JsonObject m = JsonParser.parseString("{Quantity:1,Strength:500,Form:1,Dosage:1,RouteText:'by mouth',"
                + "DayList:'',Time3:null,Notes:'with food',SMSReminderYN:false,RefillReminder:false,SMSRefillID:0}")
                .getAsJsonObject();
        m.addProperty("CampaignID", id);
        m.addProperty("Medication", name);
        m.addProperty("Frequency", frequency);
        // LocalDate prints as yyyy-MM-dd, so a start three days ago becomes e.g. "2…-…-…T00:00:00"
        // in the server's date-time form.
        m.addProperty("StartDate", start + "T00:00:00");
        // A null end is stored as JSON null, meaning the medicine has no end date.
        m.addProperty("EndDate", end == null ? null : end + "T00:00:00");
        m.addProperty("Time1", time1);
        m.addProperty("Time2", time2);
        return m;
    }

    private List<JsonObject> stored(String list) {
        synchronized (Harness.state()) {
            // A copy taken under the monitor; callers can use it without holding the lock while
            // the server changes the original.
            return new ArrayList<>(user.list(list));
        }
    }

    private JsonObject medicine(String name) {
        // Matches the exact Medication name; null means the server no longer holds it, which the
        // delete tests wait for.
        for (JsonObject m : stored("Medicines")) {
            if (name.equals(m.get("Medication").getAsString())) return m;
        }
        return null;
    }

    /** Taps an action of the screen's toolbar (the fragment's own toolbar). */
    private static void action(FragmentActivity meds, int itemId) {
        // Looks inside the fragment's container so the fragment's toolbar is used and not the
        // activity's.
        Toolbar toolbar = meds.findViewById(R.id.fragment).findViewById(com.vl.ferro.R.id.toolbar);
        // The fragment fills its menu after it starts, so the item is waited for before it is
        // tapped.
        Harness.waitUntil("the toolbar's actions", () -> toolbar.getMenu().findItem(itemId) != null);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        Harness.idle();
    }

    private static void cabinet(FragmentActivity meds) {
        action(meds, R.id.action_cabinet);
        // The current-list button only exists once the cabinet is shown.
        Harness.waitUntil("the cabinet", () -> meds.findViewById(R.id.button_current) != null);
    }

    /** The app's Volley queue, to watch the requests that it sends. */
    private static RequestQueue requestQueue() throws Exception {
        // Reads the private field by its name; if the field is renamed, NoSuchFieldException fails
        // the test that asks for it.
        Field queue = VolleyLoaderManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        // The queue of the app's singleton loader, the one the screens send through.
        return (RequestQueue) queue.get(VolleyLoaderManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Counts from now on the cabinet lists that the app asks for, and those that have come: the
     * cabinet asks for the current list twice (when its tab is checked and on resume), and each
     * answer shows its list.
     */
    private static int[] countCabinetAnswers() throws Exception {
        // Index 0 counts queued requests and index 1 finished ones; an array lets the lambda
        // change them, and tests wait for them to be equal.
        int[] askedAndCome = new int[2];
        requestQueue().addRequestEventListener((request, event) -> {
            // Only requests whose URL contains "/Medicine/" count; all others are skipped.
            if (!request.getUrl().contains("/Medicine/")) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) askedAndCome[0]++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) askedAndCome[1]++;
        });
        return askedAndCome;
    }

    /** Counts from now on the name searches that the app sends. */
    private static int[] countSearches() throws Exception {
        int[] sent = new int[1];
        requestQueue().addRequestEventListener((request, event) -> {
            // Counts only queued searches, so a search that is due but never sent leaves the count
            // at zero.
            if (request.getUrl().contains("Medication/Search") && event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent[0]++;
            }
        });
        return sent;
    }

    /** Opens a medicine of the cabinet (ViewMedicationFragment). */
    private static void view(FragmentActivity meds, String name) {
        cabinet(meds);
        waitFor(meds, name);
        clickText(meds, name);
        // Waits for the edit button and for the label to show this name, so a previous medicine's
        // view does not count.
        Harness.waitUntil("the medicine", () -> meds.findViewById(R.id.button_edit) != null
                && ((TextView) meds.findViewById(R.id.label_medication_name)).getText().toString().equals(name));
    }

    /** The OK button of the app's own confirmation dialog. */
    private static void confirmDelete() {
        // The latest dialog must be the app's confirmation, whose OK button has the id btn_ok.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        Harness.idle();
    }

    /** Long-presses the cabinet's row of the medicine, picks delete and confirms it. */
    private static void deleteInCabinet(FragmentActivity meds, String name) {
        // A long press on the cabinet row opens a dialog of actions; its delete entry leads to the
        // confirmation.
        TrackersTest.row(meds.getWindow().getDecorView(), name).performLongClick();
        Harness.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTextView).performClick();
        Harness.idle();
        confirmDelete();
    }

    /** From now on the server answers the medicine's delete with an error. */
    private void deleteFails(String name) {
        // Looks up the medicine's CampaignID from the server state, so the route matches the id
        // the app will send.
        Harness.server().route("DELETE", "Medicine/" + medicine(name).get("CampaignID").getAsInt(), true,
                c -> BackendServer.Reply.message(500, "An error has occurred."));
    }

    private static void save(FragmentActivity meds) {
        CheckBox disclaimer = Harness.view(meds, R.id.cb_TnC);
        // performClick toggles the box, so it is clicked only when unchecked; clicking a checked
        // box would clear it and block the save.
        if (!disclaimer.isChecked()) disclaimer.performClick();
        Harness.click(meds, R.id.saveButton);
    }

    @Test
    public void todaysIntakeIsReportedWithTheQuantityTaken() {
        FragmentActivity meds = todaysMeds();
        RecyclerView list = Harness.view(meds, R.id.recycler_view);
        // the two scheduled intakes of today, then the row to add one
        Harness.waitUntil("the intakes", () -> list.getChildCount() == 3);
        View midnight = list.getChildAt(0);
        // The 00:00:00 intake shows as "12:00" and the 20:00:00 one as "08:00", in 12-hour form.
        assertEquals("12:00", ((TextView) midnight.findViewById(R.id.med_time)).getText().toString());
        assertEquals("08:00", ((TextView) list.getChildAt(1).findViewById(R.id.med_time)).getText().toString());
        // the quantity taken is changed on the edit card
        midnight.findViewById(R.id.med_quantity).performClick();
        Harness.idle();
        // The edit card was started for a result; it is built from that intent, and its result is
        // passed back by hand.
        ShadowActivity.IntentForResult started = shadowOf(meds).getNextStartedActivityForResult();
        EditMedicationActivity edit = Robolectric.buildActivity(EditMedicationActivity.class, started.intent).setup().get();
        NumberPicker picker = Harness.view(edit, R.id.med_quantity_picker);
        picker.setValue(3); // 2.0
        Harness.click(edit, R.id.button_done);
        Harness.waitUntil("the edit card to close", edit::isFinishing);
        // Until the result is received, the list keeps the old quantity, so the wait below needs
        // this step.
        shadowOf(meds).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Harness.waitUntil("the new quantity", () -> "x2".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.med_quantity)).getText()));
        // taken: reported to the server and marked on the row
        list.getChildAt(0).findViewById(R.id.med_reported_indicator).performClick();
        // Tapping the indicator reports the intake; the server records the midnight time and the
        // quantity of 2 chosen above.
        Harness.waitUntil("the report", () -> stored("MedicationIntakes").size() == 1);
        JsonObject intake = stored("MedicationIntakes").get(0);
        assertEquals("00:00:00", intake.get("IntakeTime").getAsString());
        assertEquals(2, intake.get("ActualQty").getAsDouble(), 0.001);
        Harness.waitUntil("the row marked", () -> "Reported".contentEquals(
                list.getChildAt(0).findViewById(R.id.med_reported_indicator).getContentDescription()));
        // Only the reported row changes; the 8 PM intake keeps its description.
        assertEquals("Not Reported", list.getChildAt(1).findViewById(R.id.med_reported_indicator).getContentDescription());
    }

    @Test
    public void cabinetShowsCurrentAndPastMedicines() throws Exception {
        FragmentActivity meds = todaysMeds();
        int[] cabinetAnswers = countCabinetAnswers();
        cabinet(meds);
        // Frequency 2 with times 00:00 and 20:00 is described in the cabinet as daily at 12:00 AM
        // and 8:00 PM.
        waitFor(meds, "Daily at 12:00 AM, 8:00 PM");
        assertFalse(shows(meds, "Amoxicillin"));
        // Every current list asked for must have come before the tab switch; otherwise a late
        // answer could change the past tab under the assertion.
        Harness.waitUntil("the cabinet's answers", () -> cabinetAnswers[1] == cabinetAnswers[0]);
        Harness.view(meds, R.id.button_past).performClick();
        waitFor(meds, "Amoxicillin");
        assertFalse(shows(meds, "Metformin"));
    }

    @Test
    public void aCurrentListAnsweredAfterThePastTabIsChosenStaysOffThatTab() throws Exception {
        FragmentActivity meds = todaysMeds();
        int[] cabinetAnswers = countCabinetAnswers();
        cabinet(meds);
        waitFor(meds, "Metformin");
        // The lists asked for on opening have all come, so only the reload after the delete can
        // arrive late.
        Harness.waitUntil("the cabinet's answers", () -> cabinetAnswers[1] == cabinetAnswers[0]);
        Harness.view(meds, R.id.button_past).performClick();
        waitFor(meds, "Amoxicillin");
        Harness.view(meds, R.id.button_current).performClick();
        waitFor(meds, "Metformin");
        // a delete reloads the current list, and the past tab is chosen before that list comes back
        synchronized (Harness.state()) {
            // With the monitor held, the delete is sent but the server cannot act on it yet.
            deleteInCabinet(meds, "Metformin");
        }
        // the server deletes it; its answer waits on the main looper until that is run again
        long end = System.currentTimeMillis() + 15000;
        while (medicine("Metformin") != null && System.currentTimeMillis() < end) Thread.sleep(20);
        // The count before the reload; the wait below needs it to rise by at least one.
        int asked = cabinetAnswers[0];
        synchronized (Harness.state()) {
            // Still holding the monitor: the reload is queued but cannot be answered until the
            // past tab has been chosen.
            Harness.waitUntil("the current list asked again", () -> cabinetAnswers[0] > asked);
            Harness.view(meds, R.id.button_past).performClick();
            Harness.idle();
        }
        // Released, the reload is answered; once every list has come, the past tab must still show
        // Amoxicillin.
        Harness.waitUntil("the current list come", () -> cabinetAnswers[1] == cabinetAnswers[0]);
        assertTrue(shows(meds, "Amoxicillin"));
    }

    @Test
    public void aCabinetDeleteThatFailsClosesItsProgressAndSaysSo() {
        FragmentActivity meds = todaysMeds();
        cabinet(meds);
        waitFor(meds, "Metformin");
        deleteFails("Metformin");
        // The route above makes the server answer this delete with status 500.
        deleteInCabinet(meds, "Metformin");
        Harness.waitUntil("the failure said", () -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && meds.getString(R.string.failure_alert_body).contentEquals(message.getText());
        });
        // No CustomDialog may still be showing once the failure alert is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof CustomDialog && d.isShowing());
    }

    @Test
    public void aCabinetDeleteAnsweredFalseAfterTheScreenTurnsDoesNotCrash() {
        FragmentActivity meds = todaysMeds();
        cabinet(meds);
        waitFor(meds, "Metformin");
        // the delete is confirmed, the medicine goes elsewhere (so the answer is false), and the
        // screen turns before that answer comes back
        synchronized (Harness.state()) {
            deleteInCabinet(meds, "Metformin");
            // Removed under the same lock, so when the held delete runs on the server the medicine
            // is already gone.
            user.list("Medicines").remove(medicine("Metformin"));
            // Recreated before any answer can come back, so the answer reaches a screen that has
            // been rebuilt.
            meds.recreate();
        }
        // Runs the looper for a second so the held answer is handled; the test passes if nothing
        // throws.
        Harness.deliverHeldAnswers();
    }

    @Test
    public void medicineIsAddedWithTheLookupsAndShownForToday() {
        FragmentActivity meds = todaysMeds();
        Harness.click(meds, R.id.button_add_medication);
        // The form replaces the list in the same activity; the name field shows it is up.
        Harness.waitUntil("the form", () -> meds.findViewById(R.id.nameEditText) != null);
        Harness.type(meds, R.id.nameEditText, "Lisinopril");
        Harness.type(meds, R.id.quantityEditText, "1");
        Harness.type(meds, R.id.strengthEditText, "10");
        // the lookups the home screen loaded: Form, Dosage, Frequency
        ((android.widget.Spinner) Harness.view(meds, R.id.formSpinner)).setSelection(1); // Capsule
        ((android.widget.Spinner) Harness.view(meds, R.id.frequencySpinner)).setSelection(1); // Daily
        // The daily time fields show only for a daily frequency; saving before they show would
        // miss Time1.
        Harness.waitUntil("the daily times", () -> meds.findViewById(R.id.dailyLinerLayout).isShown());
        save(meds);
        Harness.waitUntil("the medicine stored", () -> medicine("Lisinopril") != null);
        JsonObject m = medicine("Lisinopril");
        assertEquals(2, m.get("Form").getAsInt());
        assertEquals(2, m.get("Frequency").getAsInt());
        // No time was entered, so the form's 08:00 default is what gets stored.
        assertEquals("08:00:00", m.get("Time1").getAsString());
        assertEquals(LocalDate.now() + "T00:00:00", m.get("StartDate").getAsString());
        waitFor(meds, "Lisinopril");
    }

    @Test
    public void aNameSearchDueAfterTheFormIsLeftIsNotSent() throws Exception {
        FragmentActivity meds = todaysMeds();
        // The name search only runs with this flag on.
        Prefs.putBoolean("ENABLE_MEDICATION_NAME_SEARCH", true);
        Harness.click(meds, R.id.button_add_medication);
        Harness.waitUntil("the form", () -> meds.findViewById(R.id.nameEditText) != null);
        // Counting starts after the form opens, so only searches from the typing below are
        // counted.
        int[] searches = countSearches();
        // the name is typed, and the form is left before its search (600 ms later) goes out
        Harness.type(meds, R.id.nameEditText, "Metf");
        meds.onBackPressed();
        Harness.idle();
        Harness.waitUntil("the form gone", () -> meds.findViewById(R.id.nameEditText) == null);
        long end = System.currentTimeMillis() + 1500;
        // waitUntil advances the looper by the real time passed, so 1.5 s covers the 600 ms delay
        // twice over.
        Harness.waitUntil("the search's time", () -> System.currentTimeMillis() > end);
        assertEquals(0, searches[0]);
    }

    @Test
    public void aNameSearchAnsweredAfterTheFormIsLeftDoesNotCrash() {
        FragmentActivity meds = todaysMeds();
        Prefs.putBoolean("ENABLE_MEDICATION_NAME_SEARCH", true);
        Harness.click(meds, R.id.button_add_medication);
        Harness.waitUntil("the form", () -> meds.findViewById(R.id.nameEditText) != null);
        Harness.type(meds, R.id.nameEditText, "Metf");
        // the search goes out (600 ms later), and the form is left before its answer comes back
        synchronized (Harness.state()) {
            // Inside the monitor the search can be queued at 600 ms but not answered; one second
            // leaves time for it to go out.
            long sent = System.currentTimeMillis() + 1000;
            Harness.waitUntil("the search sent", () -> System.currentTimeMillis() > sent);
            meds.onBackPressed();
            Harness.idle();
        }
        Harness.waitUntil("the form gone", () -> meds.findViewById(R.id.nameEditText) == null);
        // The held answer now reaches a form that is gone; the test passes if handling it throws
        // nothing.
        Harness.deliverHeldAnswers();
    }

    @Test
    public void theCabinetOpensWhenPatientsMayNotManageMedicines() {
        FragmentActivity meds = todaysMeds();
        // Set after login, so the cabinet reads false when it opens.
        Prefs.putBoolean("can_manage_medications", false);
        cabinet(meds);
        waitFor(meds, "Daily at 12:00 AM, 8:00 PM");
        assertTrue(shows(meds, "Metformin"));
    }

    @Test
    public void medicineIsEdited() {
        FragmentActivity meds = todaysMeds();
        view(meds, "Metformin");
        Harness.click(meds, R.id.button_edit);
        Harness.waitUntil("the form with the medicine", () -> meds.findViewById(R.id.nameEditText) != null
                && "Metformin".contentEquals(((TextView) meds.findViewById(R.id.nameEditText)).getText()));
        Harness.type(meds, R.id.strengthEditText, "850");
        save(meds);
        // The stored strength must become exactly 850; the form sends it as a number.
        Harness.waitUntil("the change stored", () -> medicine("Metformin").get("Strength").getAsDouble() == 850);
        Harness.waitUntil("the medicine shown again", () -> meds.findViewById(R.id.label_strength) != null
                && "850".contentEquals(((TextView) meds.findViewById(R.id.label_strength)).getText()));
    }

    @Test
    public void medicineIsDeleted() {
        FragmentActivity meds = todaysMeds();
        view(meds, "Metformin");
        Harness.click(meds, R.id.button_delete);
        confirmDelete();
        Harness.waitUntil("the medicine gone", () -> medicine("Metformin") == null);
        // After a delete from the medicine's view, the app returns to the cabinet, which must no
        // longer list it.
        Harness.waitUntil("the cabinet without it", () -> meds.findViewById(R.id.button_current) != null
                && !shows(meds, "Metformin"));
    }

    @Test
    public void aDeleteFailingAfterTheScreenTurnsDoesNotCrash() {
        FragmentActivity meds = todaysMeds();
        view(meds, "Metformin");
        deleteFails("Metformin");
        Harness.click(meds, R.id.button_delete);
        // the delete is confirmed, and the screen turns before its failure comes back
        synchronized (Harness.state()) {
            // The failing delete is confirmed while its answer is held, and the screen is rebuilt
            // before that answer arrives.
            confirmDelete();
            meds.recreate();
        }
        Harness.deliverHeldAnswers();
    }

    @Test
    public void refillReminderIsSetAndShown() {
        FragmentActivity meds = todaysMeds();
        view(meds, "Metformin");
        Harness.click(meds, R.id.button_edit);
        Harness.waitUntil("the form with the medicine", () -> meds.findViewById(R.id.nameEditText) != null
                && "Metformin".contentEquals(((TextView) meds.findViewById(R.id.nameEditText)).getText()));
        Harness.click(meds, R.id.refileDateLayout);
        LocalDate refill = LocalDate.now().plusDays(10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, hence the minus one; the date is ten days from now.
        picker.updateDate(refill.getYear(), refill.getMonthValue() - 1, refill.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // Picking a date shows the reminder's time field.
        assertTrue(Harness.view(meds, R.id.refill_med_time).isShown());
        save(meds);
        Harness.waitUntil("the reminder stored", () -> medicine("Metformin").get("RefillReminder").getAsBoolean());
        JsonObject m = medicine("Metformin");
        assertEquals(refill + "T00:00:00", m.get("RefillReminderDate").getAsString());
        // No time was chosen, so the 08:00 default is stored with the date.
        assertEquals("08:00:00", m.get("RefillReminderTime").getAsString());
        Harness.waitUntil("the reminder shown", () -> meds.findViewById(R.id.med_refill_reminder) != null
                && meds.findViewById(R.id.med_refill_reminder).isShown());
    }
}
