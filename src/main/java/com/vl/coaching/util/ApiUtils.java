/*
 * Small helpers that judge API results and build the locked-account message. A result counts as
 * successful only when it is non-null and, for StatusResponse, its status code is not -1.
 */
package com.vl.coaching.util;

import android.content.Context;

import com.ellator.core.models.SuccessResult;
import com.vl.coaching.R;
import com.vl.coaching.models.login.StatusResponse;

public class ApiUtils {

    public static boolean isSResponseSuccesfull(StatusResponse result) {
        return result != null && result.getStatusCode()!= -1;
    }

    public static boolean isResponseSuccesfull(SuccessResult result) {
        return result != null && result.isSuccess();
    }

    public static String getAccountLockedError(Context c){
        // Fills the string resource with the allowed login attempts and lockout duration from
        // TenantSettings.
        return c.getString(R.string.username_password_login_account_lock_alert_body, TenantSettings.getAllowedLoginAttempts(), TenantSettings.getLoginLockoutDuration());
    }
}
