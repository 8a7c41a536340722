/*
 * Drives the sign-in, sign-up, SMS-code, verification, password-reset, version-check and log-out
 * flows through Robolectric, from the launcher through the screens' own views. Each test sets up
 * its tenant, users and phone numbers in the shared backend state, acts through Harness, and then
 * checks both the screens and what the state recorded. Steps whose answers arrive later wait for
 * them with Harness.waitUntil or waitForFragment instead of asserting at once. The private helpers
 * at the end wrap the repeated paths (reaching the sign-in or sign-up form, requesting and typing
 * an SMS code, finding and pressing dialogs) so each test reads as one flow.
 */
package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.vl.coaching.login.InsertTenantIdFragment;
import com.vl.coaching.login.LoginActivity;
import com.vl.coaching.login.LoginFragment;
import com.vl.coaching.login.LoginNavigationFragment;
import com.vl.coaching.login.RegistrationFragment;
import com.vl.coaching.login.RegistrationMDTFragment;
import com.vl.coaching.login.smsLogin.PhoneNumberFragment;
import com.vl.coaching.login.smsLogin.SmsCodeFragment;
import com.vl.coaching.login.smsLogin.SmsLoginActivity;
import com.vl.coaching.login.smsLogin.SuccessSmsLoginFragment;
import com.vl.coaching.login.smsLogin.UpdatePhoneFragment;
import com.vl.coaching.login.verifyinfo.VerifyInfoFailFragment;
import com.vl.coaching.login.verifyinfo.VerifyInfoFragment;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.ui.fragment.ForgotPasswordFragment;
import com.vl.coaching.ui.fragment.RegistrationAHAFragment;
import com.vl.coaching.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/** The account jobs, from the launcher, on the real screens, against the replacement server. */
public class AccountTest extends AppTestCase {

    /**
     * Every call to tenant() takes the next id, so each test works on a tenant that no other test
     * in the run has changed, and a changed login type or locked user cannot leak between tests.
     */
    private static final AtomicInteger NEXT_TENANT = new AtomicInteger(300);
    /**
     * Feeds phone(): the counter value 200 gives 1000 + 200 = 1200, so the first number is
     * +12015551200, and each later call gives a fresh one.
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(200);

    /** The phone of these tests has a US SIM card (the SMS screens preselect its country). */
    @Before
    public void usSimCard() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Because the country is preset, the tests type each number without its "+1", as
        // phone.substring(2).
        shadowOf(telephony).setSimCountryIso("us");
    }

    @Test
    public void signInWithUserNameAndPasswordOpensHome() {
        Activity home = Harness.loginAs(BackendState.DEMO_TENANT_ID, BackendState.DEMO_USER, BackendState.DEMO_PASSWORD);
        assertEquals(BaseTabNavigationActivity.class, home.getClass());
    }

    @Test
    public void aWrongTenantIdShowsTheErrorAndAKnownOneOpensTheSignIn() {
        // 987654 is an id the state never creates, since the demo tenant is the only other tenant
        // used.
        FragmentActivity login = (FragmentActivity) Harness.launch();
        Harness.enterTenant(login, 987654);
        Harness.waitUntil("the error label", () -> Harness.view(login, R.id.error_label).isShown());
        // After the refusal the tenant-entry form stays in place, so the second attempt can be
        // typed on the same screen.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof InsertTenantIdFragment);

        Harness.enterTenant(login, BackendState.DEMO_TENANT_ID);
        Harness.waitForFragment(login, R.id.fragment, LoginNavigationFragment.class);
        // Checks that the accepted id was stored, not just that the next screen opened.
        assertEquals(BackendState.DEMO_TENANT_ID, com.vl.coaching.provant.Util.getTenantId(login));
    }

    @Test
    public void leavingTheFirstScreenWhileItWaitsToGoOnOpensNoSignIn() {
        Tenant tenant = tenant();
        // Login type 1 makes the launcher go on to the SMS login, after the wait that this test
        // interrupts.
        tenant.loginType = 1;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Harness.idle();
        Harness.enterTenant(login, tenant.id);
        // Destroying the screen only after the tenant is stored makes sure the wait for the SMS
        // login has already begun.
        Harness.waitUntil("the tenant", () -> com.vl.coaching.provant.Util.haveTenantId(login));
        // the user leaves during the (up to two seconds) wait before the SMS login opens
        controller.pause().stop().destroy();
        // The deadline is half a second past the longest wait, so a start that had been scheduled
        // would have happened by now.
        long end = System.currentTimeMillis() + 2500;
        Harness.waitUntil("the wait over", () -> System.currentTimeMillis() > end);
        // Null means the destroyed screen started nothing.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndALockedAccountIsRefused() {
        Tenant tenant = tenant();
        // The user is created unlocked. The handle is kept so the account can be locked for the
        // second half of the test.
        User user = Harness.state().addUser(tenant.id, "lockuser", "Right123", "Lou", "Lock");
        FragmentActivity login = signInScreen(tenant.id);
        Harness.type(login, R.id.usernameEditText, "lockuser");
        Harness.type(login, R.id.passwordEditText, "Wrong123");
        Harness.click(login, R.id.loginButton);
        // dialogText also closes the alert, which the second sign-in attempt needs.
        assertTrue(dialogText("the wrong-password alert").contains("The user name or password is incorrect."));

        Harness.state().lockUser(user.id, true);
        Harness.type(login, R.id.passwordEditText, "Right123");
        Harness.click(login, R.id.loginButton);
        // The expected text is the app's own lockout message, filled with this tenant's attempt
        // limit and lockout time.
        assertTrue(dialogText("the locked-account alert").contains(login.getString(
                R.string.username_password_login_account_lock_alert_body, tenant.allowedLoginAttempts, tenant.loginLockoutDuration)));
        // Neither refused sign-in led anywhere, so no home screen was started.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aWrongPasswordAnsweredAfterTheScreenTurnsDoesNotCrash() {
        Tenant tenant = tenant();
        Harness.state().addUser(tenant.id, "turnuser", "Right123", "Tim", "Turn");
        FragmentActivity login = signInScreen(tenant.id);
        Harness.type(login, R.id.usernameEditText, "turnuser");
        Harness.type(login, R.id.passwordEditText, "Wrong123");
        // the sign-in is sent, and the screen turns before its answer comes back
        synchronized (Harness.state()) {
            Harness.click(login, R.id.loginButton);
            login.recreate();
        }
        // The test has no assertion: it passes when the held answer reaches the recreated screen
        // without throwing.
        Harness.deliverHeldAnswers();
    }

    @Test
    public void theGenericRegistrationFormRegistersAndSignsIn() {
        Tenant tenant = tenant();
        FragmentActivity login = signUpScreen(tenant.id, RegistrationMDTFragment.class);
        Harness.type(login, R.id.firstNameEditText, "Gina");
        Harness.type(login, R.id.lastNameEditText, "Generic");
        Harness.type(login, R.id.preferredNameEditText, "Gigi");
        Harness.type(login, R.id.userNameEditText, "ginagen");
        Harness.type(login, R.id.passwordEditText, "Secret123");
        Harness.type(login, R.id.confirmPwdEditText, "Secret123");
        Harness.type(login, R.id.emailEditText, "gina@example.com");
        String phone = phone();
        // The country is preset, so only the digits after "+1" are typed.
        Harness.type(login, R.id.phoneNumberEditText, phone.substring(2));
        Harness.type(login, R.id.locationEditText, "Springfield");
        Harness.type(login, R.id.birthdayEditText, "1980-03-04");
        ((Spinner) Harness.view(login, R.id.genderSpinner)).setSelection(2);
        Harness.type(login, R.id.noteEditText, "Hello");
        Harness.click(login, R.id.joinNowButton);

        // The account is only reached once the welcome dialog is accepted.
        clickDialogButton("the welcome dialog", DialogInterface.BUTTON_POSITIVE);
        Activity home = home(login);
        User user = Harness.state().userByName(tenant.id, "ginagen");
        // The stored number may be formatted differently from the typed one, so samePhone compares
        // them, and the message shows the stored form on failure.
        assertTrue(user.phone, BackendState.samePhone(phone, user.phone));
        assertEquals(LocalDate.of(1980, 3, 4), user.birthDate);
        // One login after registering shows that the form also signed the user in.
        assertEquals(1, user.loginCount);
        assertEquals(BaseTabNavigationActivity.class, home.getClass());
    }

    @Test
    public void theRegistrationCodeFormRegistersAndOpensHome() {
        Tenant tenant = tenant();
        // Registration type 1 makes the sign-up button open the registration-code form.
        tenant.typeRegistration = 1;
        // The code must be in the tenant's list before the form can use it.
        tenant.mdtCodes.add("CODE2024");
        FragmentActivity login = signUpScreen(tenant.id, RegistrationFragment.class);
        Harness.type(login, R.id.mdtEditText, "CODE2024");
        Harness.type(login, R.id.firstNameEditText, "Cody");
        Harness.type(login, R.id.lastNameEditText, "Code");
        Harness.type(login, R.id.phoneNumberEditText, phone().substring(2));
        Harness.type(login, R.id.userNameEditText, "codycode");
        Harness.type(login, R.id.passwordEditText, "Secret@123");
        Harness.type(login, R.id.confirmPwdEditText, "Secret@123");
        Harness.type(login, R.id.emailEditText, "cody@example.com");
        Harness.click(login, R.id.joinNowButton);

        clickDialogButton("the welcome dialog", DialogInterface.BUTTON_POSITIVE);
        home(login);
        User user = Harness.state().userByName(tenant.id, "codycode");
        assertEquals("CODE2024", user.mdtCode);
        // the password the sign-in sends later (md5 of the password as typed)
        assertEquals(BackendState.md5("Secret@123"), user.passwordMd5);
        // The code is gone from the list after use, so a second registration cannot reuse it.
        assertFalse(tenant.mdtCodes.contains("CODE2024"));
    }

    @Test
    public void theHeartFailureFormRegistersAndSignsIn() {
        Tenant tenant = tenant();
        // Registration type 3 selects the heart-failure form.
        tenant.typeRegistration = 3;
        FragmentActivity login = signUpScreen(tenant.id, RegistrationAHAFragment.class);
        Harness.type(login, R.id.input_first_name, "Hana");
        Harness.type(login, R.id.phoneNumberEditText, phone().substring(2));
        Harness.type(login, R.id.input_last_name, "Heart");
        Harness.type(login, R.id.input_user_name, "hanaheart");
        Harness.type(login, R.id.input_email, "hana@example.com");
        Harness.type(login, R.id.input_password, "Secret123");
        Harness.type(login, R.id.input_confirm_password, "Secret123");
        Harness.click(login, R.id.input_date_of_birth);
        // The picker's months count from 0, so month 5 is June, which is why the check below
        // expects 1970-06-20.
        pickDate(1970, 5, 20);
        Harness.click(login, R.id.input_gender);
        // Index 1, the second entry of the list, is what the state stores as gender 2.
        clickListItem(1);
        Harness.click(login, R.id.button_register);

        clickDialogButton("the welcome dialog", DialogInterface.BUTTON_POSITIVE);
        home(login);
        User user = Harness.state().userByName(tenant.id, "hanaheart");
        assertEquals(LocalDate.of(1970, 6, 20), user.birthDate);
        assertEquals(2, user.gender);
    }

    @Test
    public void aPatientSignsInByCodeAndCanResendItAfterThirtySeconds() {
        Tenant tenant = tenant();
        // Login type 1 sends this tenant to the SMS login.
        tenant.loginType = 1;
        User user = Harness.state().addUser(tenant.id, "smsuser", "Secret123", "Sam", "Sms");
        user.phone = phone();
        SmsLoginActivity sms = smsLogin(tenant.id);

        requestCode(sms, user.phone);
        View resend = Harness.view(sms, R.id.resend_validation_code);
        // Right after a code is sent, resending is disabled.
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock by 30 seconds runs the countdown to its end without
        // waiting in real time.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        Harness.click(sms, R.id.resend_validation_code);
        // Two codes for this user means the first request and the resend both reached the server.
        Harness.waitUntil("a second code", () -> Harness.state().smsSent().stream().filter(s -> s.user == user).count() == 2);

        // Only the latest code is used, which shows that the resent code works.
        enterCodeAndStart(sms, Harness.state().lastSmsCode(user.phone));
        assertEquals(1, user.loginCount);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheLockOutReturnsToThePhoneScreen() {
        Tenant tenant = tenant();
        tenant.loginType = 1;
        // With two attempts allowed, the second wrong code locks the account.
        tenant.allowedLoginAttempts = 2;
        User user = Harness.state().addUser(tenant.id, "wrongcode", "Secret123", "Wes", "Wrong");
        user.phone = phone();
        SmsLoginActivity sms = smsLogin(tenant.id);
        requestCode(sms, user.phone);
        // Picks a code that cannot equal the one sent: 2222 if the sent code happens to be 1111,
        // otherwise 1111.
        String wrong = Harness.state().lastSmsCode(user.phone).equals("1111") ? "2222" : "1111";

        typeCode(sms, wrong);
        Harness.waitUntil("the wrong-code error", () -> Harness.view(sms, R.id.error_label).isShown());
        // A refused code clears the digit fields, so the second typeCode starts from empty fields.
        assertEquals("", ((android.widget.TextView) Harness.view(sms, R.id.first_code_digit)).getText().toString());
        typeCode(sms, wrong);
        Harness.waitForFragment(sms, R.id.content_view, PhoneNumberFragment.class);
        Harness.waitUntil("the locked-account text", () -> Harness.visibleTexts(sms)
                .contains(com.vl.coaching.util.ApiUtils.getAccountLockedError(sms)));
        // The lock is checked at the current time, since it runs for a limited period.
        assertTrue(user.isLocked(System.currentTimeMillis()));
    }

    @Test
    public void aCaregiverSignsInByCodeForThePatient() {
        Tenant tenant = tenant();
        // Without this flag the sign-in form would have no caregiver button.
        tenant.enableCaregiverLogin = true;
        User patient = Harness.state().addUser(tenant.id, "patient1", "Secret123", "Pat", "Patient");
        String phone = phone();
        // The caregiver's phone is linked to the patient, so the code request below uses the
        // caregiver's number, not the patient's.
        Harness.state().addCaregiver(patient.id, "Carl Care", phone);
        FragmentActivity login = signInScreen(tenant.id);
        Harness.click(login, R.id.loginAsCaregiver);
        SmsLoginActivity sms = Harness.next(login);
        assertTrue(Harness.visibleTexts(sms).contains(sms.getString(R.string.sms_login_caregiver)));

        requestCode(sms, phone);
        enterCodeAndStart(sms, Harness.state().lastSmsCode(phone));
        // After the caregiver signs in, the stored role reads 1, while a missing value would read
        // as the default 0.
        assertEquals(1, Prefs.getInt("UserRole", 0));
        assertEquals(1, Harness.state().sessionsOf(patient.id).size());
        // The session opened belongs to the patient but records the caregiver.
        assertNotNull(Harness.state().sessionsOf(patient.id).get(0).caregiver);
    }

    @Test
    public void verifyingTheDetailsUpdatesThePhoneNumberAndSignsIn() {
        Tenant tenant = tenant();
        tenant.loginType = 1;
        tenant.allowVerifyInfo = true;
        User user = Harness.state().addUser(tenant.id, "veruser", "Secret123", "Vera", "Verify");
        user.phone = phone();
        // The stored birth date is what the verification step compares against.
        user.birthDate = LocalDate.of(1975, 6, 1);
        String newPhone = phone();
        // The new number belongs to no account, so the SMS login offers verification.
        SmsLoginActivity sms = smsLoginWithUnknownPhone(tenant, newPhone);

        Harness.click(sms, R.id.verify_button);
        Harness.waitForFragment(sms, R.id.content_view, VerifyInfoFragment.class);
        Harness.type(sms, R.id.firstName, "Vera");
        Harness.type(sms, R.id.lastName, "Verify");
        Harness.click(sms, R.id.birthDate);
        // Month 5 counts from 0, so this picks June 1, 1975, the stored birth date.
        pickDate(1975, 5, 1);
        Harness.click(sms, R.id.verify_info_button);
        Harness.waitForFragment(sms, R.id.content_view, UpdatePhoneFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Harness.click(sms, R.id.update_phone);
        Harness.waitForFragment(sms, R.id.content_view, SmsCodeFragment.class);
        // The number on the account is replaced before the code is sent, and the code then goes to
        // the new number.
        assertEquals(newPhone, user.phone);

        enterCodeAndStart(sms, Harness.state().lastSmsCode(newPhone));
    }

    @Test
    public void aPhoneWithoutAccountOffersTheAdminTheLinkAndVerificationThatCanFail() {
        Tenant tenant = tenant();
        tenant.loginType = 1;
        tenant.allowVerifyInfo = true;
        // With this link set, the screen offers a link to the tenant's website.
        tenant.loginExternalLinkUrl = "https://tenant.example.com/join";
        SmsLoginActivity sms = smsLoginWithUnknownPhone(tenant, phone());

        Harness.click(sms, R.id.contact_admin_label);
        // Each tenant's admin address is unique, so finding it proves the dialog shows this
        // tenant's contact.
        assertTrue(dialogText("the contact-admin dialog").contains(tenant.contactAdminEmail));

        assertTrue(Harness.visibleTexts(sms).contains("Visit our website"));
        Harness.click(sms, R.id.visit_link);
        Intent web = shadowOf(sms).getNextStartedActivity();
        assertEquals(ViewWebContentActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets the link inside a Task extra, not as a plain URL.
        assertEquals(tenant.loginExternalLinkUrl, ((com.vl.coaching.models.Task) web.getParcelableExtra("task")).ExternalLinkUrl);

        Harness.click(sms, R.id.verify_button);
        Harness.waitForFragment(sms, R.id.content_view, VerifyInfoFragment.class);
        Harness.type(sms, R.id.firstName, "Nobody");
        Harness.type(sms, R.id.lastName, "Known");
        Harness.click(sms, R.id.birthDate);
        // January 2, 1990 together with these names matches no user, so verification fails.
        pickDate(1990, 0, 2);
        Harness.click(sms, R.id.verify_info_button);
        Harness.waitForFragment(sms, R.id.content_view, VerifyInfoFailFragment.class);
        // The failure screen also points the user to this tenant's admin.
        assertTrue(String.join(" ", Harness.visibleTexts(sms)).contains(tenant.contactAdminEmail));
    }

    @Test
    public void forgotPasswordSendsTheResetLinkToAKnownAddressOnly() {
        Tenant tenant = tenant();
        User user = Harness.state().addUser(tenant.id, "forgetful", "Secret123", "Fay", "Forget");
        user.email = "fay@example.com";
        FragmentActivity login = signInScreen(tenant.id);
        Harness.click(login, R.id.forgotTextView);
        Harness.waitForFragment(login, R.id.fragment, ForgotPasswordFragment.class);

        // An address no user has gets the not-found message, and no reset is sent.
        Harness.type(login, R.id.input_email, "nobody@example.com");
        Harness.click(login, R.id.button_reset_password);
        Harness.waitUntil("the not-found message", () -> Harness.visibleTexts(login)
                .contains(login.getString(R.string.forgot_password_invalid_email_title)));
        Harness.type(login, R.id.input_email, "fay@example.com");
        Harness.click(login, R.id.button_reset_password);
        Harness.waitUntil("the link-sent message", () -> Harness.visibleTexts(login)
                .contains(login.getString(R.string.forgot_password_reset_success_title)));
        // Exactly one request for this user shows that the unknown address created none.
        assertEquals(1, Harness.state().resetRequests().stream().filter(r -> r.user == user).count());
    }

    @Test
    public void aStartWhileSignedInGoesStraightHome() {
        // Signs in first, so that launching again finds a stored session.
        Harness.loginAs(BackendState.DEMO_TENANT_ID, BackendState.DEMO_USER, BackendState.DEMO_PASSWORD);
        Activity start = Harness.launch();
        Harness.waitUntil("the home screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(BaseTabNavigationActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerMandatoryVersionBlocksWithTheUpdateDialog() {
        Tenant tenant = tenant();
        // A version far above the app's own, marked mandatory, forces the update dialog.
        tenant.appVersionString = "99.0.0";
        tenant.apiVersionMandatory = true;
        Activity login = Harness.launch();
        Harness.enterTenant(login, tenant.id);
        Dialog dialog = waitForDialog("the update dialog");
        assertTrue(Harness.visibleTexts(dialog.getWindow().getDecorView()).contains(login.getString(R.string.new_version_alert_body)));
        // The dialog cannot be dismissed, so the only way forward is the update.
        assertFalse(shadowOf(dialog).isCancelable());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // Accepting opens the store listing and finishes the launcher.
        assertTrue(shadowOf(login).getNextStartedActivity().getData().toString().startsWith("market://details"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAndReturnsToSignIn() {
        Tenant tenant = tenant();
        // The drawer shows the log-out item only when the tenant's menu order lists it.
        tenant.menuOrder.add("LOGOUT");
        User user = Harness.state().addUser(tenant.id, "leaver", "Secret123", "Leo", "Leave");
        Activity home = Harness.loginAs(tenant.id, "leaver", "Secret123");
        assertEquals(1, Harness.state().sessionsOf(user.id).size());
        NavigationView drawer = Harness.view(home, R.id.nvView);
        // True means the drawer found and handled the item.
        assertTrue(drawer.getMenu().performIdentifierAction(9, 0));
        Harness.waitUntil("the sign-in screen", () -> shadowOf(home).peekNextStartedActivity() != null);

        // Logging out ends the session on the server, not only on the device.
        assertEquals(0, Harness.state().sessionsOf(user.id).size());
        // Logging out also sends analytics events for the user.
        assertFalse(user.analyticsEvents.isEmpty());
        assertFalse(App.isLoggedIn());
        FragmentActivity login = Harness.next(home);
        Harness.waitForFragment(login, R.id.fragment, InsertTenantIdFragment.class);
    }

    @Test
    public void aRefusedSessionLogsOutWithTheSessionExpiredDialog() {
        Tenant tenant = tenant();
        User user = Harness.state().addUser(tenant.id, "expired", "Secret123", "Ed", "Expired");
        Harness.loginAs(tenant.id, "expired", "Secret123");
        // Closing every session on the server side makes the app's next request be refused while
        // the app still thinks it is signed in.
        for (BackendState.Session s : Harness.state().sessionsOf(user.id)) Harness.state().closeSession(s);

        Activity start = Harness.launch();
        // The next launch meets the refusal and shows the session-expired dialog, and accepting it
        // logs out.
        clickDialogButton("the session expired dialog", DialogInterface.BUTTON_POSITIVE);
        assertFalse(App.isLoggedIn());
        Harness.waitUntil("the sign-in screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** A tenant of its own (password login, generic form, English and Spanish, admin e-mail). */
    private static Tenant tenant() {
        // Each call uses a new id, so the tenant's settings start from the state's defaults.
        int id = NEXT_TENANT.getAndIncrement();
        Tenant t = Harness.state().addTenant(id, "Tenant " + id);
        t.contactAdminEmail = "admin" + id + "@example.com";
        return t;
    }

    /** A phone number of its own, as the SMS screens send it. */
    private static String phone() {
        // Pads to four digits after the fixed prefix. The US SIM country matches the +1.
        return "+1201555" + String.format("%04d", 1000 + NEXT_PHONE.getAndIncrement());
    }

    private static FragmentActivity signInScreen(int tenantId) {
        FragmentActivity login = (FragmentActivity) Harness.launch();
        Harness.enterTenant(login, tenantId);
        Harness.waitForFragment(login, R.id.fragment, LoginNavigationFragment.class);
        // The fragment can be in place before its button is shown, so the click waits for both.
        Harness.waitUntil("the sign-in button", () -> Harness.view(login, R.id.signInButton).isShown());
        Harness.click(login, R.id.signInButton);
        Harness.waitForFragment(login, R.id.fragment, LoginFragment.class);
        return login;
    }

    private static FragmentActivity signUpScreen(int tenantId, Class<? extends androidx.fragment.app.Fragment> form) {
        FragmentActivity login = (FragmentActivity) Harness.launch();
        Harness.enterTenant(login, tenantId);
        Harness.waitForFragment(login, R.id.fragment, LoginNavigationFragment.class);
        Harness.waitUntil("the sign-up button", () -> Harness.view(login, R.id.signUpButton).isShown());
        Harness.click(login, R.id.signUpButton);
        Harness.waitForFragment(login, R.id.fragment, form);
        return login;
    }

    /**
     * Takes the activity the given screen started and requires it to be the home screen.
     */
    private static Activity home(Activity from) {
        Harness.waitUntil("the home screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Activity home = Harness.next(from);
        assertEquals(BaseTabNavigationActivity.class, home.getClass());
        return home;
    }

    /** The launcher with a tenant that signs in by SMS code opens the SMS login. */
    private static SmsLoginActivity smsLogin(int tenantId) {
        Activity login = Harness.launch();
        Harness.enterTenant(login, tenantId);
        // The launcher starts the SMS login itself, so the test waits for that start and then
        // takes the new activity.
        Harness.waitUntil("the SMS login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Harness.next(login);
    }

    private static SmsLoginActivity smsLoginWithUnknownPhone(Tenant tenant, String phone) {
        SmsLoginActivity sms = smsLogin(tenant.id);
        Harness.type(sms, R.id.phone_number, phone.substring(2));
        Harness.click(sms, R.id.next_button);
        // A number with no account shows an error together with the contact-admin and verify
        // options, which callers use next.
        Harness.waitUntil("the error", () -> Harness.view(sms, R.id.error_label).isShown());
        assertTrue(Harness.view(sms, R.id.contact_admin_label).isShown());
        assertTrue(Harness.view(sms, R.id.verify_button).isShown());
        return sms;
    }

    /** Types the number (the country picker shows the SIM's country) and asks for the code. */
    private static void requestCode(SmsLoginActivity sms, String phone) {
        Harness.type(sms, R.id.phone_number, phone.substring(2));
        // The next button is enabled only once the typed number is accepted.
        assertTrue(Harness.view(sms, R.id.next_button).isEnabled());
        Harness.click(sms, R.id.next_button);
        Harness.waitForFragment(sms, R.id.content_view, SmsCodeFragment.class);
    }

    private static void typeCode(SmsLoginActivity sms, String code) {
        int[] digits = {R.id.first_code_digit, R.id.second_code_digit, R.id.third_code_digit, R.id.fourth_code_digit};
        // Types one character into each of the four digit fields, so the code must have at least
        // four characters.
        for (int i = 0; i < 4; i++) Harness.type(sms, digits[i], code.substring(i, i + 1));
    }

    private static void enterCodeAndStart(SmsLoginActivity sms, String code) {
        typeCode(sms, code);
        Harness.waitForFragment(sms, R.id.content_view, SuccessSmsLoginFragment.class);
        Harness.click(sms, R.id.start_button);
        home(sms);
    }

    private static Dialog waitForDialog(String what) {
        // Waits past progress dialogs and closed ones, so the dialog returned is the one the step
        // expects.
        Harness.waitUntil(what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !isProgress(d);
        });
        // The latest dialog is read again, as the wait's lambda cannot hand its result back.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean isProgress(Dialog d) {
        // A progress dialog is either the app's CustomDialog or a dialog that shows the
        // please-wait text.
        return d instanceof com.vl.coaching.components.CustomDialog || Harness.visibleTexts(d.getWindow().getDecorView())
                .contains(d.getContext().getString(R.string.general_please_wait));
    }

    /** The texts of the dialog on screen, which is then closed. */
    private static String dialogText(String what) {
        Dialog d = waitForDialog(what);
        String text = String.join(" ", Harness.visibleTexts(d.getWindow().getDecorView()));
        // Closing the dialog matters: waitForDialog skips dialogs that are no longer showing, so
        // the next wait will not return this one.
        d.dismiss();
        Harness.idle();
        return text;
    }

    private static void clickDialogButton(String what, int which) {
        Dialog d = waitForDialog(what);
        // Handles both the AppCompat and the framework AlertDialog, and any other dialog fails the
        // cast.
        View button = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        button.performClick();
        Harness.idle();
    }

    private static void pickDate(int year, int month, int day) {
        // Months count from 0 here, as in DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) waitForDialog("the date picker");
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
    }

    private static void clickListItem(int index) {
        Dialog d = waitForDialog("the list");
        android.widget.ListView list = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        // Clicks the list row as a tap would, using the row's view and id, and idles so the choice
        // takes effect.
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        Harness.idle();
    }
}
