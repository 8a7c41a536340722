/*
 * Reports the username login, sign-up, welcome popup and legal link events to Mixpanel through
 * MixPanelAnalyticsManager. Most public methods send a fixed event name together with whatever
 * callers have put into the properties map. That map is then replaced with an empty one, so extra
 * values apply to a single event. The three link methods instead send the manager's shared extra
 * data with a hashed tenant ID added, and they leave the properties map untouched.
 */
package com.vl.coaching.app.analytic.loginAndRegistration

import android.content.Context
import com.ellator.core.CoreApp
import com.ellator.core.analytic.MixPanelAnalyticsManager
import com.vl.coaching.app.analytic.TENANT_ID_KEY
import com.vl.coaching.provant.Util

/**
 * As an object, this holds one properties map for the whole process, shared by every caller of
 * these methods.
 */
object GenericLoginAnalytics {

    private const val ARRIVE_AT_LOGIN_OR_NEW_PAGE = "NewOrLogin_SV"
    private const val LOGIN_OPTION_CHOOSED = "NewOrLogin_LoginButtonTapped"

    private const val ARRIVE_AT_LOGIN_PAGE = "UserNameLogin_SV"
    private const val LOGIN_BUTTON_TAPPED = "UserNameLogin_LoginButtonTapped"
    private const val USER_LOGIN_SUCESSSFULLY = "UserNameLogin_LoginSuccessUpdate"
    private const val LOGIN_ERROR = "UserNameLogin_UnsuccessfulLoginError"

    private const val NEW_OPTION_CHOOSED = "NewOrLogin_NewButtonTapped"

    private const val ARRIVE_AT_SIGN_UP_PAGE = "UserNameSignup_SV"
    private const val JOIN_NOW_TAPPED = "UserNameSignup_SignupButtonTapped"
    private const val USER_JOIN_SUCESSFULLY = "UserNameSignup_SignupSuccessUpdate"

    private const val REGISTER_USERNAME_ERROR = "UserNameSignup_UserNameError"
    private const val REGISTER_EMAIL_ERROR = "UserNameSignup_EmailAddressError"
    private const val REGISTER_PHONE_NUMBER_ERROR = "UserNameSignup_PhoneNumberError"

    private const val ARRIVE_AT_WELCOME_POPUP = "WelcomePopup_IsDisplayed"
    private const val WELCOME_DISMISSED = "WelcomePopup_ButtonTapped"

    private const val TERMS_TAPPED = "TermsTapped"
    private const val PRIVACY_TAPPED = "PrivacyTapped"
    private const val HIPAA_TAPPED = "HipaaTapped"


    /**
     * Public and mutable so callers can add values before calling an event method. Only the
     * no-argument trackEvent empties it, so values added before a link tap are still pending for
     * the next plain event.
     */
    var properties: MutableMap<String, Any> = mutableMapOf()

    fun arriveAtLoginOrNewPage() {
        trackEvent(ARRIVE_AT_LOGIN_OR_NEW_PAGE)
    }

    fun loginOptionChosen() {
        trackEvent(LOGIN_OPTION_CHOOSED)
    }

    fun arriveAtLoginPage() {
        trackEvent(ARRIVE_AT_LOGIN_PAGE)
    }

    fun loginButtonTapped() {
        trackEvent(LOGIN_BUTTON_TAPPED)
    }

    fun userLoginSuccessfully() {
        trackEvent(USER_LOGIN_SUCESSSFULLY)
    }

    fun failedToLogin() {
        trackEvent(LOGIN_ERROR)
    }

    fun newOptionChosen() {
        trackEvent(NEW_OPTION_CHOOSED)
    }

    fun arriveAtSignUpPage() {
        trackEvent(ARRIVE_AT_SIGN_UP_PAGE)
    }

    fun joinNowTapped() {
        trackEvent(JOIN_NOW_TAPPED)
    }

    fun userJoinSuccessfully() {
        trackEvent(USER_JOIN_SUCESSFULLY)
    }

    fun arriveAtWelcomePopup() {
        trackEvent(ARRIVE_AT_WELCOME_POPUP)
    }

    fun welcomePopupDismissed() {
        trackEvent(WELCOME_DISMISSED)
    }

    fun notValidUsername() {
        trackEvent(REGISTER_USERNAME_ERROR)
    }

    fun notValidEmail() {
        trackEvent(REGISTER_EMAIL_ERROR)
    }

    fun notValidNumber() {
        trackEvent(REGISTER_PHONE_NUMBER_ERROR)
    }

    /**
     * Terms, privacy and HIPAA taps all go through linkTapped and differ only in the event name.
     */
    fun termsTapped(context: Context) {
        linkTapped(context, TERMS_TAPPED)
    }

    fun privacyTapped(context: Context) {
        linkTapped(context, PRIVACY_TAPPED)
    }

    fun hipaaTapped(context: Context) {
        linkTapped(context, HIPAA_TAPPED)
    }

    /**
     * The tenant ID from Util is turned into a string, and what hashData returns for it is stored
     * under TENANT_ID_KEY in the manager's shared data before sending.
     */
    private fun linkTapped(context: Context, eventName: String) {
        val sharedDataMap = MixPanelAnalyticsManager.getSharedExtraData()
        val tenantID = CoreApp.get<CoreApp>().hashData(Util.getTenantId(context).toString())
        sharedDataMap[TENANT_ID_KEY] = tenantID
        trackEvent(eventName, sharedDataMap)
    }

    private fun trackEvent(eventName: String, properties: Map<String, Any>) {
        MixPanelAnalyticsManager.trackEvent(eventName, properties)
    }

    /**
     * Sends the pending values, then assigns a new map instead of clearing the old one, so the map
     * already passed to the manager is not emptied.
     */
    private fun trackEvent(eventName: String) {
        trackEvent(eventName, properties)
        properties = mutableMapOf()
    }
}
