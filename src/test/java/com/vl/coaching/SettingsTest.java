/*
 * Drives the signed-in member's home-screen drawer against the in-process server. It covers
 * appointments, inviting a caregiver and the caregiver's SMS sign-in, personal and notification
 * settings, the profile, language and time zone, and the information and link entries. Before each
 * test a fresh tenant and member are made, so no test sees another's data. Each test then adds its
 * drawer entries to the tenant's menu order through home() before signing in. Server data is
 * planted on the Tenant and User objects first, and the results are read back from those same
 * objects after the screen acts.
 */
package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vl.coaching.caregiver.CaregiverWelcomeActivity;
import com.vl.coaching.caregiver.InviteCaregiverActivity;
import com.vl.coaching.caregiver.MyCaregiverActivity;
import com.vl.coaching.login.LoginFragment;
import com.vl.coaching.login.LoginNavigationFragment;
import com.vl.coaching.login.smsLogin.SmsCodeFragment;
import com.vl.coaching.login.smsLogin.SmsLoginActivity;
import com.vl.coaching.login.smsLogin.SuccessSmsLoginFragment;
import com.vl.coaching.modules.more.AppointmentTracker;
import com.vl.coaching.modules.more.ViewAppointment;
import com.vl.coaching.provant.wheel.WheelView;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.ui.activity.PersonalSettingsActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.ui.fragment.BrandPageFragment;
import com.vl.coaching.ui.fragment.NotificationSettingFragment;
import com.vl.coaching.ui.fragment.TasksFragment;
import com.vl.coaching.ui.fragment.UserProfileFragment;
import com.vl.coaching.ui.fragment.questions.AboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/** Appointments, caregivers, settings and the information pages, from the home screen's drawer, against the server. */
public class SettingsTest extends AppTestCase {
    /**
     * Static because JUnit builds a new instance for each test. Each test takes the next number
     * both as its tenant id and as the suffix of its user name, so neither repeats within a run.
     */
    private static final AtomicInteger NEXT_TENANT = new AtomicInteger(1100);
    private static final String PASSWORD = "Settings1";

    /**
     * Captured when the instance is built, before any test changes them. Locale and time-zone
     * defaults are JVM-wide, so restoreLocaleAndTimeZone must put these back or the language
     * test's zone would leak into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();
    private Tenant tenant;
    private User user;

    @Before
    public void newTenantAndUser() {
        int id = NEXT_TENANT.getAndIncrement();
        // addUser takes a tenant id first, as the caregiver test's second member shows, so the
        // member belongs to the tenant just added.
        tenant = Harness.state().addTenant(id, "Settings tenant " + id);
        user = Harness.state().addUser(id, "set" + id, PASSWORD, "Sue", "Settings");
        // Gives the telephony service a US SIM country. The caregiver sign-in later types a number
        // without its country code, and the code it reads back is the one recorded for the +1 form
        // of that number.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("us");
    }

    @After
    public void restoreLocaleAndTimeZone() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    /**
     * Plants three appointments around today: a recurring one begun three days ago at midnight, a
     * one-day one today at the last second, and a one-day one tomorrow. Today's list then holds
     * exactly the first two, in time order. Only the midnight one has passed, so only it can be
     * reported; the late one answers with a wait message. Tomorrow keeps the recurring one in row
     * 0.
     */
    @Test
    public void theDaysAppointmentsOpenTheirDetailsAndOnlyAPassedOneCanBeReported() {
        LocalDate today = LocalDate.now();
        // Frequency 2 makes appointment() end it one month after its start, so it also covers
        // today and tomorrow.
        appointment(1, "Blood test", today.minusDays(3), "00:00:00", 2);
        // 23:59:59 keeps this appointment in the future for all but the last second of the day,
        // unlike the midnight one.
        appointment(2, "Coach visit", today, "23:59:59", 1);
        appointment(3, "Dentist", today.plusDays(1), "10:00:00", 1);
        FragmentActivity home = home("APPOINTMENTS");
        Harness.drawer(home, 1);
        Harness.waitForFragment(home, R.id.fragment, AppointmentTracker.class);
        ListView list = Harness.view(home, R.id.dailyAppointmentListView);
        // The rows come from a server answer that arrives after the fragment appears, hence the
        // wait on the row count.
        Harness.waitUntil("today's two appointments", () -> list.getChildCount() == 2);
        assertEquals(List.of("Blood test", "Coach visit"), List.of(subject(list, 0), subject(list, 1)));

        // Each row's report control is the CheckBox under the id medicationImage; row 1 is the
        // later appointment.
        CheckBox later = list.getChildAt(1).findViewById(R.id.medicationImage);
        later.performClick();
        assertTrue(dialogText().contains(home.getString(R.string.my_appointments_please_wait)));
        CheckBox passed = list.getChildAt(0).findViewById(R.id.medicationImage);
        passed.performClick();
        // A successful report leaves the box checked and disabled, which is the sign that the
        // server answered.
        Harness.waitUntil("the report", () -> passed.isChecked() && !passed.isEnabled());
        assertEquals(1, user.list("AppointmentReports").size());
        // The report's ScheduleDate is the day shown, not the appointment's start date three days
        // earlier.
        assertEquals(today.toString(), user.list("AppointmentReports").get(0).get("ScheduleDate").getAsString());
        // The refused tap on the later appointment must not leave its box checked.
        assertFalse(later.isChecked());

        // nextImage moves the list one day ahead.
        Harness.click(home, R.id.nextImage);
        Harness.waitUntil("tomorrow's appointments", () -> list.getChildCount() == 2 && "Dentist".equals(subject(list, 1)));
        // Row 0 is the recurring appointment; idling lets the fragment transaction run before
        // waiting for the detail screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Harness.idle();
        Harness.waitForFragment(home, R.id.fragment, ViewAppointment.class);
        TextView frequency = Harness.view(home, R.id.frequencyValueTextView);
        Harness.waitUntil("the appointment's details", () -> frequency.getText().length() > 0);
        // Frequency 2 is shown as Daily. The location and subtitle come from the Location and
        // CoachUserName fields that appointment() set for id 1.
        assertEquals("Daily", frequency.getText().toString());
        assertEquals("Room 1", ((TextView) Harness.view(home, R.id.locationValueTextView)).getText().toString());
        assertEquals("Dr. Lee", ((TextView) Harness.view(home, R.id.subTitleTextView)).getText().toString());
    }

    /**
     * First invites a caregiver whose number already belongs to another member's caregiver, which
     * the server refuses, then one with a new number, which is stored. The member then leaves
     * through the LOGOUT entry. The caregiver signs in with the SMS code the server recorded for
     * that number and reaches a welcome screen showing both the caregiver's and the member's
     * names.
     */
    @Test
    public void anInvitedCaregiverSignsInToTheWelcomeScreen() {
        tenant.enableCaregiverLogin = true;
        // A second member of the same tenant already holds a caregiver with the number tried
        // first.
        User other = Harness.state().addUser(tenant.id, "other" + tenant.id, PASSWORD, "Oli", "Other");
        Harness.state().addCaregiver(other.id, "Olga Other", "+12015559003");
        FragmentActivity home = home("LOGOUT");
        Harness.drawer(home, 23);
        InviteCaregiverActivity invite = Harness.next(home);
        Harness.type(invite, R.id.firstName, "Ana");
        Harness.type(invite, R.id.lastName, "Ruiz");
        // The invite button stays disabled while the phone number is empty, even with both names
        // filled in.
        assertFalse(Harness.view(invite, R.id.inviteButton).isEnabled());
        Harness.type(invite, R.id.phone_number, "+12015559003");
        Harness.click(invite, R.id.inviteButton);
        // The refusal arrives as a dialog with the generic failure text, not as an error on the
        // field.
        Harness.waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && Harness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(invite.getString(R.string.failure_alert_body)));
        ShadowDialog.getLatestDialog().dismiss();
        // The refused invitation leaves the member without a caregiver.
        assertTrue(user.caregivers.isEmpty());
        Harness.type(invite, R.id.phone_number, "+12015559001");
        Harness.click(invite, R.id.inviteButton);
        // The invite screen finishes itself once the server accepts.
        Harness.waitUntil("the invitation", invite::isFinishing);
        assertEquals("Ana Ruiz", user.caregivers.get(0).name);

        Harness.drawer(home, 9);
        // Waits until leaving has started the next screen, which starts with entering the tenant.
        Harness.waitUntil("the sign-in screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        FragmentActivity login = Harness.next(home);
        Harness.enterTenant(login, tenant.id);
        Harness.waitForFragment(login, R.id.fragment, LoginNavigationFragment.class);
        Harness.click(login, R.id.signInButton);
        Harness.waitForFragment(login, R.id.fragment, LoginFragment.class);
        Harness.click(login, R.id.loginAsCaregiver);
        SmsLoginActivity sms = Harness.next(login);
        // Typed without +1. With the US SIM set in newTenantAndUser, it must reach the number
        // invited above, whose code is read next.
        Harness.type(sms, R.id.phone_number, "2015559001");
        Harness.click(sms, R.id.next_button);
        Harness.waitForFragment(sms, R.id.content_view, SmsCodeFragment.class);
        // The code is read from the server's record. It has four characters, one for each digit
        // field.
        String code = Harness.state().lastSmsCode("+12015559001");
        int[] digits = {R.id.first_code_digit, R.id.second_code_digit, R.id.third_code_digit, R.id.fourth_code_digit};
        // Index 0 goes into the first field, and so on up to index 3 in the fourth.
        for (int i = 0; i < 4; i++) Harness.type(sms, digits[i], code.substring(i, i + 1));
        Harness.waitForFragment(sms, R.id.content_view, SuccessSmsLoginFragment.class);
        Harness.click(sms, R.id.start_button);
        Harness.waitUntil("the home screen", () -> shadowOf(sms).peekNextStartedActivity() != null);
        // The start button first opens the caregiver's home, which in turn starts the welcome
        // screen.
        Activity caregiverHome = Harness.next(sms);
        CaregiverWelcomeActivity welcome = Harness.next(caregiverHome);
        String texts = String.join(" ", Harness.visibleTexts(welcome));
        // The joined texts are passed as the message, so a failure shows what was visible.
        assertTrue(texts, texts.contains("Ana Ruiz") && texts.contains("Sue"));
    }

    /**
     * With a caregiver already stored, the drawer entry that opened the invite screen above opens
     * the caregiver's own screen instead. Removing it there, after the confirm dialog, deletes it
     * on the server, and the next started screen is the invite screen.
     */
    @Test
    public void myCaregiverIsShownAndRemoved() {
        tenant.enableCaregiverLogin = true;
        Harness.state().addCaregiver(user.id, "Carl Care", "+12015559002");
        FragmentActivity home = home();
        // Waits until the caregiver fetched after sign-in is in Prefs before the drawer is used.
        Harness.waitUntil("the caregiver", () -> com.vl.coaching.util.Prefs.getCaregiver() != null);
        Harness.drawer(home, 23);
        MyCaregiverActivity mine = Harness.next(home);
        assertEquals("Carl Care", ((TextView) Harness.view(mine, R.id.caregiverName)).getText().toString());
        Harness.click(mine, R.id.removeCaregiverLabel);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Harness.waitUntil("the removal", mine::isFinishing);
        assertTrue(user.caregivers.isEmpty());
        assertEquals(InviteCaregiverActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Seeds body and goal values on the server and checks the settings screen shows them. Saving
     * with the start weight empty must raise an error dialog. The test then changes the weights,
     * height and activity level and saves.
     */
    @Test
    public void personalSettingsShowTheSavedValuesAndSaveTheChangedOnes() {
        user.startWeight = 180;
        user.goalWeight = 160;
        user.heightFt = 5;
        user.heightInch = 6;
        user.activityLevel = 2;
        user.calorieGoal = 1800;
        FragmentActivity home = home("PERSONAL_SETTINGS");
        // Activity levels and calorie goals are lookups loaded after sign-in. The screen shows the
        // saved level and goal as text from them, so both must be loaded before the drawer is
        // used.
        Harness.waitUntil("the lookups", () -> TrackersInfo.get().getActivityLevels() != null
                && TrackersInfo.get().getCalorieGoals() != null);
        Harness.drawer(home, 6);
        PersonalSettingsActivity settings = Harness.next(home);
        Harness.waitUntil("the settings", () -> Harness.view(settings, R.id.container_settings).isShown());
        assertEquals("180", text(settings, R.id.input_start_weight));
        // Activity level 2 from the server is shown as Lightly active, and calorie goal 1800 as
        // 1800 calories.
        assertEquals("Lightly active", text(settings, R.id.input_activity_level));
        assertEquals("1800 calories", text(settings, R.id.input_daily_calorie_goal));

        // Saving with an empty start weight must raise the missing-weight dialog. dialogText
        // dismisses it so the next edits reach the screen.
        Harness.type(settings, R.id.input_start_weight, "");
        shadowOf(settings).clickMenuItem(R.id.done_icon);
        assertTrue(dialogText().contains(settings.getString(R.string.personal_settings_missing_weight_value_error_hint)));

        Harness.type(settings, R.id.input_start_weight, "182");
        Harness.type(settings, R.id.input_goal_weight, "150");
        Harness.click(settings, R.id.input_height);
        // The height dialog holds two WheelViews. Setting item 5 and item 10 and confirming is
        // what makes heightInch 10 below.
        Dialog height = ShadowDialog.getLatestDialog();
        ((WheelView) height.findViewById(R.id.number_picker)).setCurrentItem(5);
        ((WheelView) height.findViewById(R.id.number_decimal_picker)).setCurrentItem(10);
        ((androidx.appcompat.app.AlertDialog) height).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.click(settings, R.id.input_activity_level);
        android.widget.ListView levels = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 in the list is shown as Moderately active and is saved as activity level 3.
        // Idling lets the choice reach the field.
        levels.performItemClick(levels.getChildAt(2), 2, 2);
        Harness.idle();
        assertEquals("Moderately active", text(settings, R.id.input_activity_level));
        shadowOf(settings).clickMenuItem(R.id.done_icon);
        Harness.waitUntil("the save", settings::isFinishing);
        // The server must hold the new values, and the untouched first name must survive the save.
        assertEquals(182.0, user.startWeight, 0.01);
        assertEquals(150.0, user.goalWeight, 0.01);
        assertEquals(10, user.heightInch);
        assertEquals(3, user.activityLevel);
        assertEquals("Sue", user.firstName);
    }

    @Test
    public void theProfileShowsTheMemberIdAndCoverage() {
        // The screen shows the member id as given and the ISO coverage end date reformatted as
        // day, month and year with dots.
        user.list("Profile").add(json("{\"ExternalUserID\":\"M-20417\",\"CoverageEndDate\":\"2027-06-30\"}"));
        FragmentActivity home = home("PERSONAL_PROFILE");
        Harness.drawer(home, 24);
        Harness.waitForFragment(home, R.id.fragment, UserProfileFragment.class);
        // Waits because the profile comes from a server answer after the fragment appears.
        Harness.waitUntil("the profile", () -> text(home, R.id.member_id).equals("M-20417"));
        assertEquals("30.06.2027", text(home, R.id.coverage_date));
    }

    /**
     * Only Tasks is stored as off on the server, while Messages and Appointments are expected on.
     * The Messages change is checked only after the fragment is popped, which is when the save is
     * expected. The other two settings must keep their values.
     */
    @Test
    public void notificationSettingsShowTheServersAndSaveTheChangedOnLeaving() {
        user.notificationSettings.addProperty("Tasks", false);
        FragmentActivity home = home("NOTIFICATION_SETTING");
        Harness.drawer(home, 7);
        Harness.waitForFragment(home, R.id.fragment, NotificationSettingFragment.class);
        SwitchCompat tasks = Harness.view(home, R.id.switch_tasks);
        // The Tasks switch turning off is the sign that the server's settings have reached the
        // screen.
        Harness.waitUntil("the settings", () -> !tasks.isChecked());
        SwitchCompat messages = Harness.view(home, R.id.switch_messages);
        assertTrue(messages.isChecked());
        messages.performClick();
        home.getSupportFragmentManager().popBackStackImmediate();
        Harness.waitUntil("the save", () -> !user.notificationSettings.get("Messages").getAsBoolean());
        assertFalse(user.notificationSettings.get("Tasks").getAsBoolean());
        assertTrue(user.notificationSettings.get("Appointments").getAsBoolean());
    }

    /**
     * The tenant gains a Spanish language; after sign-in the member's culture is en-US. A device
     * change to Spanish in the US, announced by broadcast, must send the tenant's Spanish culture
     * code. Then the default zone becomes India's, and a fresh launch must send an offset of 330
     * minutes with the zone's display name.
     */
    @Test
    public void aNewDeviceLanguageAndTimeZoneReachTheServer() {
        tenant.languages.add(new BackendState.Language(2, "Español", "es-ES"));
        FragmentActivity home = home();
        assertEquals("en-US", user.culture);
        // The qualifier's region is the US, yet the culture expected is es-ES, the tenant's only
        // Spanish entry.
        RuntimeEnvironment.setQualifiers("es-rUS");
        home.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Harness.waitUntil("the language", () -> "es-ES".equals(user.culture));

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity start = Harness.launch();
        Harness.waitUntil("the home screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Harness.next(start);
        // 330 is 5 × 60 + 30, the zone's 5 h 30 min east of UTC in minutes.
        Harness.waitUntil("the time zone", () -> user.timeZoneOffset == 330);
        assertEquals("India Standard Time", user.timeZone);
    }

    /**
     * About must show the app's version and the two values from the tenant's AppAboutInfo record.
     * The brand page, turned on in BrandPageDetails, must show its title and load its URL.
     */
    @Test
    public void aboutAndTheBrandPageShowWhatTheTenantGives() {
        tenant.list("AppAboutInfo").add(json("{\"AndroidEngageSystem\":\"UDI (01)0081\",\"AndroidEngageMobileApp\":\"UDI (01)0082\"}"));
        tenant.appSettings.add("BrandPageDetails",
                json("{\"ShowBrandPage\":true,\"Title\":\"Our brand\",\"BrandPageUrl\":\"https://brand.example/page\"}"));
        FragmentActivity home = home("ABOUT", "BRAND_PAGE");
        // Waits until the tenant's phase name is on the home screen, so the tenant's data is
        // loaded before the drawer is used.
        Harness.waitUntil("today's plan", () -> Harness.visibleTexts(home).contains(tenant.phaseName));
        Harness.drawer(home, 16);
        Harness.waitForFragment(home, R.id.fragment, AboutFragment.class);
        List<String> texts = Harness.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("6.9.1", "UDI (01)0081", "UDI (01)0082")));

        // Pops About off the back stack before the brand page is opened from the drawer.
        home.getSupportFragmentManager().popBackStackImmediate();
        Harness.drawer(home, 10);
        Harness.waitForFragment(home, R.id.fragment, BrandPageFragment.class);
        assertTrue(Harness.visibleTexts(home).contains("Our brand"));
        // The shadow WebView records the last URL handed to it; nothing is fetched.
        assertEquals("https://brand.example/page", shadowOf((WebView) Harness.view(home, R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Each link is checked through the intent it starts. Terms opens the first language's terms
     * URL and privacy the app's own link string. Support and help send mail intents wrapped in an
     * outer intent, the call entry a tel URI after a confirm dialog, and the external portal the
     * in-app web screen.
     */
    @Test
    public void theLinksOfTheDrawerOpenTheTenantsPagesMailAndPhone() {
        tenant.supportPhoneNumber = "+12015550199";
        tenant.contactAdminEmail = "care@tenant.example";
        tenant.displayResources.getAsJsonArray("AppMenu").add(
                json("{\"Identifier\":\"EXTERNAL_PORTAL\",\"Title\":\"Member portal\",\"ExternalUrl\":\"https://portal.example\"}"));
        FragmentActivity home = home("TERMS_OF_CONDITIONS", "PRIVACY_POLICY", "EMAIL_SUPPORT", "HELP", "CALL_SUPPORT", "EXTERNAL_PORTAL");
        Harness.drawer(home, 17);
        assertEquals(tenant.languages.get(0).termsOfUseUrl, shadowOf(home).getNextStartedActivity().getDataString());
        Harness.drawer(home, 20);
        assertEquals(home.getString(R.string.link_privacy_policy), shadowOf(home).getNextStartedActivity().getDataString());
        Harness.drawer(home, 21);
        // The mail intent travels in EXTRA_INTENT; its data's scheme-specific part is the address,
        // here the tenant's admin email.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("care@tenant.example", mail.getData().getSchemeSpecificPart());
        Harness.drawer(home, 11);
        mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.email_help), mail.getData().getSchemeSpecificPart());

        // With CALL_PHONE granted, confirming the dialog is expected to start the call intent
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Harness.drawer(home, 18);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("tel:+12015550199", shadowOf(home).getNextStartedActivity().getDataString());

        Harness.drawer(home, 22);
        ViewWebContentActivity portal = Harness.next(home);
        assertEquals("https://portal.example", shadowOf((WebView) Harness.view(portal, R.id.web_view)).getLastLoadedUrl());
        // The portal must be opened without a cookie set for its address.
        assertNull(CookieManager.getInstance().getCookie("https://portal.example"));
    }

    // ------------------------------------------------------------------ helpers

    private FragmentActivity home(String... menu) {
        // Adds the caller's entries to the tenant's menu order before sign-in. Each test has its
        // own tenant, so these entries do not carry into other tests.
        tenant.menuOrder.addAll(List.of(menu));
        FragmentActivity home = (FragmentActivity) Harness.loginAs(tenant.id, user.userName, PASSWORD);
        // Sign-in counts as finished once the home screen shows its tasks tab.
        Harness.waitUntil("the tasks tab", () -> Harness.shown(home) instanceof TasksFragment);
        return home;
    }

    private void appointment(int id, String title, LocalDate start, String time, int frequency) {
        JsonObject a = new JsonObject();
        a.addProperty("AppointmentID", id);
        a.addProperty("Appointment", title);
        // Dates are local date-times at midnight; the time of day travels separately in
        // AppointmentTime and EndTime.
        a.addProperty("StartDate", start + "T00:00:00");
        // Frequency 1 ends the appointment on its start day. Any other value ends it one month
        // later, which is what lets the recurring appointment reach today and tomorrow.
        a.addProperty("EndDate", (frequency == 1 ? start : start.plusMonths(1)) + "T00:00:00");
        a.addProperty("AppointmentTime", time);
        a.addProperty("EndTime", time);
        a.addProperty("AppointmentFrequencyLUT", frequency);
        // The location is built from the id, so appointment 1 is in Room 1, as the detail check
        // expects.
        a.addProperty("Location", "Room " + id);
        a.addProperty("Note", "Bring the card");
        a.addProperty("CoachUserName", "Dr. Lee");
        user.list("Appointments").add(a);
    }

    private static String subject(ListView list, int row) {
        // getChildAt counts only the rows the ListView has laid out, so the index is a visible
        // row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.subjectTextView)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) Harness.view(activity, id)).getText().toString();
    }

    private static JsonObject json(String text) {
        // Gson's getAsJsonObject throws if the text is not a JSON object.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The texts of the dialog on screen, which is then closed. */
    private static String dialogText() {
        // Fails if no dialog is showing. It joins the dialog's visible texts with spaces,
        // dismisses it, and idles so the dismissal settles before the caller goes on.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        String text = String.join(" ", Harness.visibleTexts(d.getWindow().getDecorView()));
        d.dismiss();
        Harness.idle();
        return text;
    }
}
