/*
 * Drives the app's home screen end to end under Robolectric. Each test seeds a fresh tenant and
 * user in the shared backend state, signs in through home(), clicks through the real screens, and
 * then checks what the backend recorded or which activity was started. The helpers task, report,
 * phase and json build the JSON rows the backend serves, and reports counts task reports while
 * holding the backend state's lock. A class-wide uncaught-exception handler collects crashes into
 * CRASHES. freshMessengersAndClosedScreens runs before and after every test: it detaches resumed
 * windows, resets the messengers and rethrows the first collected crash. Reads of state the app
 * writes are wrapped in synchronized(Harness.state()).
 */
package com.vl.coaching;

import static com.vl.coaching.Harness.clickText;
import static com.vl.coaching.Harness.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vl.coaching.appointment.CoachAcuityDialog;
import com.vl.coaching.ui.activity.AvatarActivity;
import com.vl.coaching.ui.activity.CongratsGoalActivity;
import com.vl.coaching.ui.activity.ExoPlayerActivity;
import com.vl.coaching.ui.activity.PersonalSettingsActivity;
import com.vl.coaching.ui.activity.QuestionTaskActivity;
import com.vl.coaching.ui.activity.ToDoActivity;
import com.vl.coaching.ui.activity.TourActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.ui.dialog.NextPhaseDialog;
import com.vl.coaching.ui.fragment.TasksFragment;
import com.vl.coaching.ui.viewmodel.TasksViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState;

/** The home screen, today's plan and its tasks, from the launcher, on the real screens, against the server. */
public class PlanTest extends AppTestCase {
    /**
     * Tenant numbers start at 400, and each test takes the next one. No two tests in a run share a
     * tenant or a user name: the first test gets tenant 400 with user plan400, the second gets 401
     * with plan401.
     */
    private static final AtomicInteger NEXT_TENANT = new AtomicInteger(400);
    private static final String PASSWORD = "Plan1234";
    /**
     * A copy-on-write list, because the crash handler may add to it from any thread while the test
     * thread reads and removes entries.
     */
    private static final List<Throwable> CRASHES = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Holds the handler that was installed before this class ran, so restoreTheCrashHandler can
     * put it back.
     */
    private static Thread.UncaughtExceptionHandler systemHandler;

    private BackendState.Tenant tenant;
    private BackendState.User user;

    @Before
    public void newTenantAndUser() {
        // The same number is used for the tenant id, the first argument to addUser, and the user
        // name suffix.
        int id = NEXT_TENANT.getAndIncrement();
        tenant = Harness.state().addTenant(id, "Plan tenant " + id);
        user = Harness.state().addUser(id, "plan" + id, PASSWORD, "Pat", "Plan");
    }

    /**
     * An exception that no one catches (on any thread, or an RxJava error with no error consumer) ends the app; the
     * app's Mixpanel then calls System.exit(10), which here would end the whole test JVM. It fails the test instead.
     */
    @BeforeClass
    public static void crashesFailTheTest() {
        // Saved before it is replaced, otherwise the handler could not be restored after the
        // class.
        systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler only records the throwable. The failure is raised later on the test thread,
        // by freshMessengersAndClosedScreens.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> CRASHES.add(e));
    }

    @AfterClass
    public static void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
    }

    /**
     * Each test starts as a fresh process would: no messenger signed in as an earlier test's user. Its screens are
     * closed when it is over (the chat tabs listen to their window's layout), so no late frame reaches them while
     * the next test's app is being set up.
     */
    @Before
    @After
    public void freshMessengersAndClosedScreens() throws Exception {
        // Only activities in the RESUMED stage are closed, and only if their decor view is still
        // attached to a window.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getWindow().getDecorView().isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
            }
        }
        // Shares the messenger reset with ChatTest, so sign-ins from either class do not carry
        // over.
        ChatTest.resetMessengers();
        // Only the first recorded crash is removed. With two crashes, this check fails now and the
        // next before/after check fails again with the second one. Because this method also runs
        // after each test, a crash during a test fails that same test.
        if (!CRASHES.isEmpty()) throw new AssertionError("the app crashed", CRASHES.remove(0));
    }

    @Test
    public void everyBottomTabAndDrawerItemOpensItsScreen() {
        // Ten drawer entries in this order. The drawer loop below runs size() - 1 times and
        // asserts ten results, so the drawer holds one more item, which is never clicked.
        tenant.menuOrder.addAll(List.of("PERSONAL_PROFILE", "PERSONAL_SETTINGS", "NOTIFICATION_SETTING",
                "APPOINTMENTS", "ACTIVITY_LOG", "MEDICATION_TRACKER", "BG_LOG", "ABOUT", "APP_TOUR", "HELP"));
        FragmentActivity home = home();

        // Child 0 of the BottomNavigationView is the menu view that holds one child per tab.
        ViewGroup tabs = (ViewGroup) ((BottomNavigationView) Harness.view(home, R.id.bottom_navigation_bar)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        // Walks the tabs from last to first, so the expected list is in reverse tab order and ends
        // on the first tab, TasksFragment.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            Harness.idle();
            opened.add(Harness.shown(home).getClass().getSimpleName());
        }
        assertEquals(List.of("MediaLibraryV2Fragment", "GroupChatFragment", "ChatFragment", "ProgressFragment",
                "TasksFragment"), opened);

        Menu drawer = ((NavigationView) Harness.view(home, R.id.nvView)).getMenu();
        opened.clear();
        for (int i = 0; i < drawer.size() - 1; i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            Harness.idle();
            // getNextStartedActivity consumes the intent, so each iteration sees only what its own
            // item started. If nothing was started, the shown fragment's class name is recorded.
            // An intent with no component contributes its action, which is how ACTION_CHOOSER
            // appears. Otherwise the short class name is cut at its last dot, so
            // ".ui.activity.TourActivity" becomes "TourActivity".
            Intent started = shadowOf(home).getNextStartedActivity();
            opened.add(started == null ? Harness.shown(home).getClass().getSimpleName()
                    : started.getComponent() == null ? started.getAction()
                    : started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Returns to the home screen's previous fragment before the next item is tried. If the
            // item started an activity and pushed nothing, this does nothing.
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        assertEquals(List.of("UserProfileFragment", "PersonalSettingsActivity", "NotificationSettingFragment",
                "AppointmentTracker", "LogActivity", "MedicationTrackerActivity", "BGTrackerActivity", "AboutFragment",
                "TourActivity", Intent.ACTION_CHOOSER), opened);
    }

    @Test
    public void todaysPlanShowsItsTasksAndTheUpcomingAppointment() {
        tenant.phaseName = "Week one";
        tenant.phaseMotto = "Small steps";
        // Two tasks of type 15. Task 12 gets a report dated today, so the plan holds one done task
        // and one open task.
        task(11, 15, "Drink water", "water");
        task(12, 15, "Stretch", "stretch");
        report(12);
        JsonObject appointment = new JsonObject();
        appointment.addProperty("AppointmentID", 5);
        // The date is two days from today at midnight, and the time of day is given separately in
        // AppointmentTime.
        appointment.addProperty("StartDate", java.time.LocalDate.now().plusDays(2) + "T00:00:00");
        appointment.addProperty("AppointmentTime", "14:30:00");
        user.list("Appointments").add(appointment);

        FragmentActivity home = home();
        waitForText(home, "Drink water");
        TextView date = Harness.view(home, R.id.label_appointment_date);
        // The date label is only checked once it is shown, that is, once the appointment has been
        // loaded.
        Harness.waitUntil("the appointment", date::isShown);
        List<String> texts = Harness.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Week one", "Small steps", "Drink water", "Stretch")));
        // 14:30 is expected in 12-hour form, so the label ends with "02:30 PM".
        assertTrue(date.getText().toString(), date.getText().toString().endsWith("02:30 PM"));
    }

    @Test
    public void aNewPhaseIsAnnouncedAndConfirmed() {
        FragmentActivity home = homeInANewPhase();
        waitForText(home, "Keep going");
        // The lookup relies on NextPhaseDialog.create() handing back the instance the app shows,
        // since the check is that it has been added.
        Harness.waitUntil("the next phase dialog", () -> NextPhaseDialog.create().isAdded());
        Dialog dialog = NextPhaseDialog.create().requireDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Harness.waitUntil("the dialog to close", () -> !dialog.isShowing());
        synchronized (Harness.state()) {
            // homeInANewPhase makes phase 2 current, so confirming stores a row with PhaseID 2.
            assertEquals(2, user.list("ConfirmedPhases").get(0).get("PhaseID").getAsInt());
        }
    }

    @Test
    public void aNewPhaseConfirmedAsTheScreenTurnsDoesNotCrash() {
        FragmentActivity home = homeInANewPhase();
        Harness.waitUntil("the next phase dialog", () -> NextPhaseDialog.create().isAdded());
        Dialog dialog = NextPhaseDialog.create().requireDialog();
        // the screen turns before the confirmation's answer comes back
        synchronized (Harness.state()) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
            home.recreate();
        }
        // Waits until the backend has stored the confirmation that was sent before the recreate.
        Harness.waitUntil("the confirmation stored", () -> !user.list("ConfirmedPhases").isEmpty());
        // Releases the answers the harness held back, so the reply reaches the rebuilt screen. The
        // test has no assertion of its own: it fails through a thrown exception or through the
        // crash check after the test.
        Harness.deliverHeldAnswers();
    }

    @Test
    public void theRateUsDialogAsksOnTheEleventhOpening() {
        tenant.extraSettings.addProperty("AllowAppRating", true);
        // The stored opening counter is set to 11 before sign-in, and AllowAppRating is switched
        // on for the tenant.
        com.ellator.core.preferences.Prefs.getInstance(App.get()).getPreferences(0).putInt("APP_OPENED_COUNTER", 11);
        FragmentActivity home = home();
        // The rate-us dialog is a child fragment of the shown tab, found by its tag
        // "RateUsDialog".
        Harness.waitUntil("the rate-us dialog",
                () -> Harness.shown(home).getChildFragmentManager().findFragmentByTag("RateUsDialog") != null);
        Dialog dialog = ((androidx.fragment.app.DialogFragment) Harness.shown(home).getChildFragmentManager()
                .findFragmentByTag("RateUsDialog")).getDialog();
        assertTrue(Harness.visibleTexts(dialog.getWindow().getDecorView()).contains("Enjoying the app?"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link started by the positive button is an ACTION_VIEW intent whose data
        // contains the app's package name.
        assertTrue(store.getDataString(), store.getDataString().contains(home.getPackageName()));
    }

    @Test
    public void aReachedGoalIsCelebratedOnceAndItsPictureSentToTheCoach() {
        BackendState.User coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Cora", "Coach");
        // The chat dialog id is built from the user's group, so group 7 would give "group-7". The
        // same id is used to read the messages back.
        String dialog = "group-" + user.groupId;
        com.quickblox.LocalQuickBlox.createDialog(dialog, coach.id, user.id);
        JsonObject congratulation = new JsonObject();
        // A type 1 congratulation whose value and units are expected to appear together on screen
        // as "10000 steps".
        congratulation.addProperty("Type", 1);
        congratulation.addProperty("ValueText", "10000");
        congratulation.addProperty("UnitsText", "steps");
        user.list("Congratulations").add(congratulation);
        FragmentActivity home = home();
        Harness.waitUntil("the congratulation", () -> shadowOf(home).peekNextStartedActivity() != null);
        CongratsGoalActivity congrats = Harness.next(home);
        assertTrue(Harness.visibleTexts(congrats).toString().contains("10000 steps"));
        Harness.waitUntil("the picture in the coach's chat", () -> !com.quickblox.LocalQuickBlox.getMessages(dialog).isEmpty());
        // Exactly one attachment on the first message, which is the goal picture.
        assertEquals(1, com.quickblox.LocalQuickBlox.getMessages(dialog).get(0).getAttachments().size());
        synchronized (Harness.state()) {
            // The backend's congratulation list is empty afterwards, so the app does not show the
            // same congratulation again.
            assertTrue(user.list("Congratulations").isEmpty());
        }
    }

    @Test
    public void aQuestionTaskSendsTheCheckedAnswer() {
        // Question 31 offers two answers, Well with Id 1 and Badly with Id 2, and allows only one
        // answer.
        JsonObject question = json("{CMSDocumentID: 31, Question: 'How did you sleep?', AttachmentID: 0,"
                + " IsMultipleAnswers: false, AnswerOptions: [{Id: 1, Text: 'Well'}, {Id: 2, Text: 'Badly'}]}");
        tenant.list("Questions").add(question);
        // The task of type 24 points at the question through its Link, "31", the question's
        // CMSDocumentID.
        task(21, 24, "Sleep check", "31");
        FragmentActivity home = home();
        QuestionTaskActivity screen = open(home, "Sleep check");
        // Choosing "Badly" means the answer sent must carry Id 2.
        clickText(screen, "Badly");
        Harness.click(screen, R.id.answer_button);
        Harness.waitUntil("the answer to be sent", screen::isFinishing);
        synchronized (Harness.state()) {
            JsonObject sent = user.list("TaskAnswers").get(0);
            assertEquals(2, sent.getAsJsonArray("AnswersList").get(0).getAsJsonObject().get("Id").getAsInt());
            // Sending the answer also reports the task exactly once.
            assertEquals(1, reports(21));
        }
    }

    @Test
    public void aSymptomTaskSendsTheTrackedSymptoms() {
        // Symptom document 41 lists two symptoms. It has one result band covering 0 to 2 answers.
        tenant.list("Symptoms").add(json("{CMSDocumentID: 41, Question: 'Any of these today?', AttachmentID: 100,"
                + " AnswerOptions: [{Id: 1, Text: 'Headache', AttachmentID: 101}, {Id: 2, Text: 'Cough', AttachmentID: 102}],"
                + " Results: [{Id: 1, AttachmentID: 0, AnswersLowLimit: 0, AnswersHighLimit: 2}], ImgLinks: {}}"));
        task(22, 25, "Symptoms", "41");
        FragmentActivity home = home();
        QuestionTaskActivity screen = open(home, "Symptoms");
        Harness.waitUntil("the symptom intro", () -> screen.findViewById(R.id.start_done_button) != null);
        Harness.click(screen, R.id.start_done_button);
        waitForText(screen, "Headache");
        // Yes for Headache and no for Cough, so only Id 1 is expected in the answers sent.
        Harness.click(screen, R.id.yes_button);
        waitForText(screen, "Cough");
        Harness.click(screen, R.id.no_button);
        Harness.waitUntil("the answers to be sent", screen::isFinishing);
        synchronized (Harness.state()) {
            JsonArray sent = user.list("SymptomAnswers").get(0).getAsJsonArray("AnswersList");
            assertEquals(1, sent.size());
            assertEquals(1, sent.get(0).getAsJsonObject().get("Id").getAsInt());
            assertEquals(1, reports(22));
        }
    }

    @Test
    public void aToDoTaskIsReported() {
        task(23, 15, "Plan your meals", "meals");
        FragmentActivity home = home();
        ToDoActivity todo = open(home, "Plan your meals");
        Harness.click(todo, R.id.submitButton);
        Harness.waitUntil("the report", todo::isFinishing);
        // 999 is the result code the to-do screen is expected to return after a successful report.
        assertEquals(999, shadowOf(todo).getResultCode());
        assertEquals(1, reports(23));
    }

    @Test
    public void aPhoneTaskWithAnArrowBeforeItsNumberOffersTheNumber() {
        // No Link is given. The subtitle holds an arrow before a phone token, and the dialog must
        // end with a space and the bare number.
        task(31, 13, "Call the pharmacy", null).addProperty("SubTitle", "Refills > call <phone:+12015550123>");
        // CALL_PHONE is granted before the click.
        shadowOf(App.get()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        FragmentActivity home = home();
        clickText(home, "Call the pharmacy");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageDialog);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith(" +12015550123"));
    }

    @Test
    public void aWebContentTaskOpensSignedAndIsReportedWhenDone() {
        JsonObject article = task(24, 8, "Read about sleep", "sleep-article");
        article.addProperty("ExternalLinkUrl", "https://content.example/sleep");
        FragmentActivity home = home();
        ViewWebContentActivity web = open(home, "Read about sleep");
        WebView view = Harness.view(web, R.id.web_view);
        assertEquals("https://content.example/sleep", shadowOf(view).getLastLoadedUrl());
        // The AuthToken header must match the token of the user's first session on the backend.
        String token = Harness.state().sessionsOf(user.id).get(0).authToken;
        assertEquals(token, shadowOf(view).getLastAdditionalHttpHeaders().get("AuthToken"));
        // Marks the page as loaded before Done is tapped.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://content.example/sleep");
        shadowOf(web).clickMenuItem(R.id.done_action);
        Harness.waitUntil("the report", web::isFinishing);
        assertEquals(1, reports(24));
    }

    @Test
    public void aWebContentTaskWhoseReportFailsIsNotReturnedAsDone() {
        task(24, 8, "Read about sleep", "sleep-article").addProperty("ExternalLinkUrl", "https://content.example/sleep");
        ViewWebContentActivity web = open(home(), "Read about sleep");
        WebView view = Harness.view(web, R.id.web_view);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://content.example/sleep");
        // the task leaves the plan before Done is tapped, so the server refuses the report
        synchronized (Harness.state()) {
            // The task list is cleared under the state's lock, so the report that follows refers
            // to a task the backend no longer has.
            user.list("PhaseTasks").clear();
        }
        shadowOf(web).clickMenuItem(R.id.done_action);
        Harness.waitUntil("the screen to close", web::isFinishing);
        // A refused report closes the screen with RESULT_CANCELED, not a done result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }

    @Test
    public void aWebContentPageKeepsItsPlaceWhenTheScreenComesBack() {
        task(24, 8, "Read about sleep", "sleep-article").addProperty("ExternalLinkUrl", "https://content.example/sleep");
        FragmentActivity home = home();
        clickText(home, "Read about sleep");
        org.robolectric.android.controller.ActivityController<ViewWebContentActivity> web =
                org.robolectric.Robolectric.buildActivity(ViewWebContentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        WebView view = Harness.view(web.get(), R.id.web_view);
        // Moves the page on to a second address, which differs from the task's starting address.
        view.loadUrl("https://content.example/sleep/part-2");
        // another screen comes over the page and goes again
        web.pause().stop().restart().start().resume();
        // After pause, stop, restart, start and resume, the last address loaded is still part-2,
        // not the task's starting address.
        assertEquals("https://content.example/sleep/part-2", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aWebContentPageWithAnUntrustedCertificateIsNotLoaded() {
        task(24, 8, "Read about sleep", "sleep-article").addProperty("ExternalLinkUrl", "https://content.example/sleep");
        ViewWebContentActivity web = open(home(), "Read about sleep");
        WebView view = Harness.view(web, R.id.web_view);
        List<String> answers = new ArrayList<>();
        // Records which of proceed and cancel the app calls for the certificate error.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        // A certificate for content.example with an issuer of "unknown", reported as
        // SSL_UNTRUSTED.
        SslCertificate certificate = new SslCertificate("content.example", "unknown", "", "");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://content.example/sleep"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // After the warning's positive button, the handler must have been told to cancel exactly
        // once and never to proceed.
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void aVideoTaskPlaysTheServersVideo() {
        // Maps the video task's Link "intro" to the address the player must receive.
        tenant.list("Videos").add(json("{Link: 'intro', VideoUrl: 'https://media.example/intro.ism/manifest'}"));
        task(25, 9, "Watch the intro", "intro");
        FragmentActivity home = home();
        clickText(home, "Watch the intro");
        Harness.waitUntil("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so Harness.next can still build the player from it.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        ExoPlayerActivity player = Harness.next(home);
        assertEquals("https://media.example/intro.ism/manifest", intent.getStringExtra("videoUrl"));
        player.finish();
        // The OK result is handed back to the home screen by hand, after the player is finished,
        // and this is what must lead to the report.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        Harness.waitUntil("the report", () -> reports(25) == 1);
    }

    @Test
    public void aPhotoTaskUploadsThePickedPhoto() throws Exception {
        task(26, 14, "Photo of your lunch", "lunch");
        FragmentActivity home = home();
        clickText(home, "Photo of your lunch");
        // Chooses the gallery in the photo dialog. The pick intent is then answered with the file
        // from picture().
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        Harness.waitUntil("the photo task to be reported", () -> reports(26) == 1);
        synchronized (Harness.state()) {
            JsonObject photo = user.list("TaskPhotos").get(0);
            assertEquals(26, photo.get("PhaseTasksID").getAsInt());
            // The task photo must refer to the same AttachmentID as the photo the upload stored.
            assertEquals(user.list("Photos").get(0).get("AttachmentID"), photo.get("AttachmentID"));
        }
    }

    @Test
    public void aCoachAppointmentTaskOffersTheCoaches() {
        task(27, 28, "Book your coach", null);
        user.list("AcuityCoaches").add(json("{CoachID: 1, CoachFullName: 'Casey Coach', CoachAvatarUrl: 'http://127.0.0.1:9/casey.png',"
                + " UrlToScheduleAcuityAppointmentWithCoach: 'https://book.example/casey'}"));
        user.list("AcuityCoaches").add(json("{CoachID: 2, CoachFullName: 'Robin Coach', CoachAvatarUrl: 'http://127.0.0.1:9/robin.png',"
                + " UrlToScheduleAcuityAppointmentWithCoach: 'https://book.example/robin'}"));
        FragmentActivity home = home();
        clickText(home, "Book your coach");
        Harness.waitUntil("the coaches", () -> coachesDialog(home) != null);
        View coaches = coachesDialog(home).requireDialog().getWindow().getDecorView();
        waitForText(coaches, "Robin Coach");
        // leaving the app while choosing: the system parcels the screen's state with the dialog's arguments
        Parcel.obtain().writeBundle(coachesDialog(home).requireArguments());
        clickText(coaches, "Robin Coach");
        // Choosing a coach opens the web screen on that coach's own scheduling address.
        ViewWebContentActivity web = Harness.next(home);
        assertEquals("https://book.example/robin",
                shadowOf((WebView) Harness.view(web, R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aTrackerTaskOpensItsTracker() {
        // A task of type 3 with no link is expected to start the weight tracker screen.
        task(28, 3, "Log your weight", null);
        FragmentActivity home = home();
        clickText(home, "Log your weight");
        assertEquals(com.vl.coaching.tracker.weight.WeightTrackerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskLinkedToTheChatOpensTheChatTab() {
        task(30, 10, "Say hello to your coach", "hello")
                .addProperty("ExternalLinkUrl", "https://app.example/navigation/chat");
        FragmentActivity home = home();
        clickText(home, "Say hello to your coach");
        // the running home screen (single top) gets the link
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(home, shadowOf(home).getNextStartedActivity());
        Harness.waitUntil("the chat tab", () -> Harness.shown(home) instanceof com.vl.coaching.ui.fragment.chat.AbsChatFragment);
        // Opening the chat tab must also report the task once.
        Harness.waitUntil("the report", () -> reports(30) == 1);
    }

    @Test
    public void theAvatarIsPickedCroppedAndUploaded() throws Exception {
        // The profile is filled in before sign-in. The test never reads these values back.
        user.startWeight = 170;
        user.goalWeight = 150;
        user.heightFt = 5;
        user.heightInch = 6;
        user.activityLevel = 2;
        user.calorieGoal = 1800;
        FragmentActivity home = home();
        PersonalSettingsActivity settings = avatarSheet(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_gallery).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        // The crop screen is peeked, then built by Harness.next, and its own result code and
        // intent are forwarded to the settings screen.
        Intent crop = shadowOf(settings).peekNextStartedActivity();
        Activity cropper = Harness.next(settings);
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Done starts the upload.
        shadowOf(settings).clickMenuItem(R.id.done_icon);
        // photoUrl is read under the state's lock, the same way other tests read values the app
        // writes.
        Harness.waitUntil("the avatar upload", () -> {
            synchronized (Harness.state()) {
                return user.photoUrl != null;
            }
        });
        // One upload only: a single row in the user's photos.
        assertEquals(1, user.list("Photos").size());
    }

    @Test
    public void theAvatarToolReturnsTheNewPicture() {
        // The tenant's tool address must be the page the avatar screen loads.
        tenant.avatarToolUrl = "https://avatar.example/tool";
        FragmentActivity home = home();
        PersonalSettingsActivity settings = avatarSheet(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.make_gravatar).performClick();
        AvatarActivity tool = Harness.next(settings);
        WebView view = Harness.view(tool, R.id.avatarWebview);
        assertEquals("https://avatar.example/tool", shadowOf(view).getLastLoadedUrl());
        synchronized (Harness.state()) {
            // The backend gets the new picture address before the page's script tells the app the
            // image changed.
            user.photoUrl = "https://avatar.example/pat.png";
        }
        ((AvatarActivity.webviewJavaScriptInterface) shadowOf(view).getJavascriptInterface("Android")).updateImage();
        Harness.waitUntil("the tool to close", tool::isFinishing);
        // The result extra "Suceess_Key" is expected to hold the address still wrapped in quotes,
        // as JSON text.
        assertEquals("\"https://avatar.example/pat.png\"", shadowOf(tool).getResultIntent().getStringExtra("Suceess_Key"));
    }

    @Test
    public void theTenantTourWelcomesOnlyOnce() {
        // A tour of two pages, WELCOME and HOME, which starts over the home screen on the first
        // sign-in.
        tenant.appTour.addAll(List.of("WELCOME", "HOME"));
        FragmentActivity home = home();
        TourActivity tour = Harness.next(home);
        // The welcome page greets the user by first name, "Pat".
        assertTrue(Harness.visibleTexts(tour).toString(), Harness.visibleTexts(tour).toString().contains("Pat"));
        home.finish();
        // A second launch reaches the home screen again. That screen must start nothing, so the
        // tour does not come back.
        Activity start = Harness.launch();
        Harness.waitUntil("the home screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertNull(shadowOf((Activity) Harness.next(start)).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in as the test's user and waits for today's plan. */
    /** The plan's first phase has ended (a week long, begun eight days ago), so the next one is announced. */
    private FragmentActivity homeInANewPhase() {
        // The plan began eight days ago and phase 1 lasts seven days, so on day 8 phase 2, "Keep
        // going", is current and must be announced.
        user.planStart = java.time.LocalDate.now().minusDays(8);
        user.list("Phases").add(phase(1, "Start", 7));
        user.list("Phases").add(phase(2, "Keep going", 0));
        return home();
    }

    private FragmentActivity home() {
        // Signs in through the harness and uses the activity it returns as the home screen.
        FragmentActivity home = (FragmentActivity) Harness.loginAs(tenant.id, user.userName, PASSWORD);
        // Returns only once the tasks tab is the shown fragment, so callers can click tasks
        // straight away.
        Harness.waitUntil("the tasks tab", () -> Harness.shown(home) instanceof TasksFragment);
        return home;
    }

    /**
     * Searches only the activity's own fragment manager, not child managers, and returns null when
     * no coach dialog is there.
     */
    private static CoachAcuityDialog coachesDialog(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoachAcuityDialog) return (CoachAcuityDialog) f;
        }
        return null;
    }

    /**
     * Both task ids get the same value. A null link is stored by Gson as JSON null. The object is
     * returned after being added to the user's list, so later addProperty calls change the row the
     * backend serves.
     */
    private JsonObject task(int id, int type, String title, String link) {
        JsonObject t = new JsonObject();
        t.addProperty("PhaseTasksID", id);
        t.addProperty("OriginalPlanPhaseTasksID", id);
        t.addProperty("PlanPhaseTaskLUT", type);
        t.addProperty("Title", title);
        // The subtitle defaults to the title plus " today". Callers may overwrite it, as the phone
        // task does.
        t.addProperty("SubTitle", title + " today");
        t.addProperty("Link", link);
        user.list("PhaseTasks").add(t);
        return t;
    }

    private void report(int taskId) {
        JsonObject r = new JsonObject();
        r.addProperty("PhaseTasksID", taskId);
        // The report is dated today, in ISO form, so the plan counts the task as done.
        r.addProperty("Date", java.time.LocalDate.now().toString());
        user.list("TaskReports").add(r);
    }

    private int reports(int taskId) {
        // Counts under the state's lock. For example, reports(21) is 1 when exactly one row
        // carries PhaseTasksID 21.
        synchronized (Harness.state()) {
            int n = 0;
            for (JsonObject r : user.list("TaskReports")) if (r.get("PhaseTasksID").getAsInt() == taskId) n++;
            return n;
        }
    }

    /**
     * A phase row with its length in days. homeInANewPhase uses 7 for the first phase and 0 for
     * the next.
     */
    private static JsonObject phase(int id, String name, int days) {
        JsonObject p = new JsonObject();
        p.addProperty("PhaseID", id);
        p.addProperty("PhaseName", name);
        p.addProperty("Duration", days);
        return p;
    }

    private static JsonObject json(String text) {
        // JsonParser.parseString parses leniently, which lets the tests write unquoted names and
        // single-quoted strings.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Clicks the task with this title on the plan and builds the screen it opens. */
    private <T extends Activity> T open(FragmentActivity home, String title) {
        // Works only for tasks that start an activity, which Harness.next then builds.
        clickText(home, title);
        return Harness.next(home);
    }

    /** Opens the personal settings from the avatar on the plan and its photo sheet. */
    private PersonalSettingsActivity avatarSheet(FragmentActivity home) {
        Harness.click(home, R.id.user_avatar);
        PersonalSettingsActivity settings = Harness.next(home);
        // Takes the TasksViewModel scoped to the settings screen, and waits until it knows the
        // avatar tool's address before tapping the camera icon.
        TasksViewModel model = ViewModelProviders.of(settings).get(TasksViewModel.class);
        Harness.waitUntil("the avatar tool's address", () -> model.getAvatarCreationToolUrl() != null);
        Harness.click(settings, R.id.camera_icon);
        return settings;
    }

    /** A picture in the app's files, as the gallery hands it over. */
    private static Uri picture() throws Exception {
        // A 40 by 30 bitmap saved as a JPEG at quality 90 into the cache folder. Each call
        // overwrites the same file.
        File file = new File(App.get().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A file URI, the form the pick result hands back as its data.
        return Uri.fromFile(file);
    }

    @Test
    public void aCelebrationRecreatedByARotationSendsItsPictureOnce() throws Exception {
        BackendState.User coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Cora", "Coach");
        String dialog = "group-" + user.groupId;
        com.quickblox.LocalQuickBlox.createDialog(dialog, coach.id, user.id);
        user.list("Congratulations").add(json("{Type: 1, ValueText: '10000', UnitsText: 'steps'}"));
        FragmentActivity home = home();
        Harness.waitUntil("the congratulation", () -> shadowOf(home).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<CongratsGoalActivity> congrats =
                org.robolectric.Robolectric.buildActivity(CongratsGoalActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Recreating the screen as a rotation would creates a second instance of the celebration
        // while the first one's picture may still be in progress.
        congrats.recreate();
        // each picture is drawn and saved by a thread of its own, and its file deleted once sent
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.vl.coaching.tracker.CongratsImageSender) t.join(20000);
        }
        // Waits until no "screen_" file is left in the cache, meaning every drawn picture has been
        // sent and deleted.
        Harness.waitUntil("the pictures sent", () -> App.get().getCacheDir().list((dir, name) -> name.startsWith("screen_")).length == 0);
        // Two instances of the celebration, but only one message may reach the coach's chat.
        assertEquals(1, com.quickblox.LocalQuickBlox.getMessages(dialog).size());
    }
}
