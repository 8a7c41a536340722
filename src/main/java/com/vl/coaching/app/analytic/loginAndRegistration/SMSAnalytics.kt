/*
 * Reports the SMS login flow to Mixpanel: phone entry, code entry and resend, the login result and
 * the success screen. It keeps a pending properties map, the user role and a logged-in flag. Every
 * event passes through one private trackEvent, which drops it entirely for caregivers, and also
 * after letsStartTapped until userLoggedOut runs.
 */
package com.vl.coaching.app.analytic.loginAndRegistration

import com.ellator.core.analytic.MixPanelAnalyticsManager
import com.vl.coaching.login.UserRole

object SMSAnalytics {
    private const val ARRIVE_AT_SMS_PAGE = "SMSLogin_InsertNumber_SV"
    private const val NEXT_BUTTON_TAPPED = "SMSLogin_NextButton"

    private const val ARRIVE_AT_VALIDATION_PAGE = "SMSLogin_InsertCode_SV"
    private const val RESEND_CODE_TAPPED = "SMSLogin_ResentCodeButton"
    private const val WRITE_4_DIGITS_VALIDATION_CODE = "SMSLogin_CodeInserted"
    private const val SMS_LOGIN_SUCCESSED = "SMSLogin_LoginSucceed"
    private const val SMS_VALIDATION_FAILED = "SMSLogin_SMSValidationCodeError"

    private const val ARRIVE_AT_SUCCESS_PAGE = "SMSLogin_Success_SV"
    private const val LETS_START_TAPPED = "SMSLogin_LetsStartButtonTapped"

    private const val BUTTON_ACTIVE = "Active"
    private const val BUTTON_INACTIVE = "Inactive"

    private var properties: MutableMap<String, Any> = mutableMapOf()
    /**
     * Null until setUserRole is called.
     */
    private var userRole: Int? = null
    private var isLoggedIn: Boolean = false

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    fun arriveAtSMSLoginPage() {
        trackEvent(ARRIVE_AT_SMS_PAGE)
    }

    fun nextButtonTapped(btnIsEnabled: Boolean) {
        // Records whether the button was active at the moment of the tap, as an extra value on the
        // next event that is sent.
        properties["Button state"] = if (btnIsEnabled) BUTTON_ACTIVE else BUTTON_INACTIVE
        trackEvent(NEXT_BUTTON_TAPPED)
    }

    fun arriveAtValidationPage() {
        trackEvent(ARRIVE_AT_VALIDATION_PAGE)
    }

    fun resendTapped() {
        trackEvent(RESEND_CODE_TAPPED)
    }

    fun write4DigitsCode() {
        trackEvent(WRITE_4_DIGITS_VALIDATION_CODE)
    }

    fun loginSucceed() {
        trackEvent(SMS_LOGIN_SUCCESSED)
    }

    fun loginFailed() {
        trackEvent(SMS_VALIDATION_FAILED)
    }

    fun arriveAtSuccessPage() {
        trackEvent(ARRIVE_AT_SUCCESS_PAGE)
    }

    fun letsStartTapped() {
        trackEvent(LETS_START_TAPPED)
        // The flag is set after tracking, so this tap is still reported. Every later event is
        // dropped until userLoggedOut resets the flag.
        isLoggedIn = true
    }

    fun userLoggedOut() {
        isLoggedIn = false
    }

    private fun trackEvent(eventName: String) {
        // Events are not tracked for user role 1 or once the user is logged in
        if (userRole != UserRole.Caregiver && !isLoggedIn) {
            MixPanelAnalyticsManager.trackEvent(eventName, properties)
            // The reset happens only when an event is sent. Values set while tracking is
            // suppressed, such as the button state, stay pending for the next event that does get
            // sent.
            properties = mutableMapOf()
        }
    }
}
