/*
 * Holds the SMS login state shared by the screens of one activity. requestSMSCode disables resend
 * for 30 seconds, calls the caregiver or regular endpoint by userRole, and publishes the
 * StatusResponse. It remembers the phone number on success for resendSMSCode and loginWithSMS.
 * loginWithSMS sends the code with the device's time-zone offset. On success it stores session
 * prefs and fetches caregivers before publishing the LoginResponse. Failed logins are counted, and
 * the counter resets on the fourth.
 */
package com.vl.coaching.login.smsLogin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.vl.coaching.App;
import com.vl.coaching.app.analytic.loginAndRegistration.SMSAnalytics;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.datalayer.network.ResponseUtils;
import com.vl.coaching.login.LoginCallback;
import com.vl.coaching.login.UserRole;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.login.SMSLoginParams;
import com.vl.coaching.models.login.StatusResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.TimeZone;

public class SMSLoginViewModel extends AndroidViewModel {
    private SMSAnalytics smsAnalytics = SMSAnalytics.INSTANCE;

    /**
     * Set when a code request succeeds or through setPhone; stays null before either, and resend
     * and login then use that null.
     */
    private String phoneNumber = null;
    /**
     * Bound to the main looper, so the delayed re-enable posts its LiveData value on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int numberOfFailedTries = 0;
    // 0 is the default role, 1 is the caregiver
    private int userRole = 0;
    /**
     * Starts empty, so onCleared can dispose it even when no login has run.
     */
    private Disposable disposable = Disposables.empty();

    /**
     * Milliseconds: resend stays disabled for 30 seconds after each code request.
     */
    private static final int RESEND_CODE_TIMEOUT = 30_000;
    private MutableLiveData<StatusResponse> smsCodeResponseData = new MutableLiveData<>();
    private MutableLiveData<LoginResponse> loginResponseData = new MutableLiveData<>();

    private MutableLiveData<Boolean> resendCodeEnableData = new MutableLiveData<>();
    private MutableLiveData<Integer> numberOfFailedTriesData = new MutableLiveData<>();

    /**
     * Initial values let observers see zero failures and resend enabled right away.
     */
    public SMSLoginViewModel(Application application) {
        super(application);
        numberOfFailedTriesData.setValue(0);
        resendCodeEnableData.setValue(true);
    }

    LiveData<StatusResponse> getSmsCodeResponseData() {
        return smsCodeResponseData;
    }

    LiveData<LoginResponse> getLoginResponseData() {
        return loginResponseData;
    }

    LiveData<Boolean> getResendCodeEnableData() {
        return resendCodeEnableData;
    }

    LiveData<Integer> getNumberOfFailedTriesData() {
        return numberOfFailedTriesData;
    }

    void setUserRole(int newUserRole) {
        userRole = newUserRole;
    }

    public int getUserRole() {
        return userRole;
    }

    void setPhone(String number) {
        phoneNumber = number;
    }

    void requestSMSCode(String phone) {
        // The timer starts before the request, so failed requests also lock resend.
        disableCodeResend();
        DataLoadingCallback<StatusResponse> callback = response -> {
            smsCodeResponseData.setValue(response);
            // The number is kept only when a response arrives, not on error.
            phoneNumber = phone;
        };
        DataErrorCallback error = error1 -> {
            if (error1 instanceof VolleyError) {
                final VolleyError volleyError = (VolleyError) error1;
                // Logs the error body when the server sent one.
                if (volleyError.networkResponse != null)
                    Log.e("SMSCODE", new String(volleyError.networkResponse.data));
            }
            // Status -1 differs from both 1 and 5, so the phone screen shows the generic failure
            // UI.
            smsCodeResponseData.setValue(new StatusResponse(-1));
        };

        if (userRole == UserRole.Caregiver) {
            App.getDataLoaderManager().requestCaregiverSMSCode(phone, callback, error);
        } else {
            App.getDataLoaderManager().requestSMSCode(phone, callback, error);
        }
    }

    void resendSMSCode() {
        requestSMSCode(phoneNumber);
    }

    void loginWithSMS(String code) {
        // Example: a raw offset of 7,200,000 ms plus 3,600,000 ms of daylight saving gives
        // 10,800,000 ms, sent below as 180 minutes.
        int offset = TimeZone.getDefault().getRawOffset();
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            offset = offset + TimeZone.getDefault().getDSTSavings();
        }
        final SMSLoginParams params = new SMSLoginParams(phoneNumber, code, DateUtils.getTimeZone(), offset / 60_000);

        final LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void updateLangFinished(LoginResponse result, boolean success) {
                if (success) {
                    // The session timeout is stored in Constants and in prefs, with the
                    // interaction time starting now.
                    Constants.LOGOUT_IDLE_TIME = result.AppSettings.getSessionTimeOut();

                    Constants.LOGOUT_IDLE_TIME = result.AppSettings.getSessionTimeOut();
                    Prefs.putInt("timeout_limit", result.AppSettings.getSessionTimeOut());
                    Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
                    Prefs.putInt("UserRole", userRole);

                    // The caregiver fetch runs on the io scheduler and delivers on the main
                    // thread. doFinally publishes the successful login whether the fetch succeeds
                    // or fails, so login does not depend on it.
                    disposable = App.get()
                            .getWebServiceProvider()
                            .apiService()
                            .getUserCaregivers()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(list -> {
                                // Only the first caregiver in the list is stored.
                                if (!list.isEmpty()) {
                                    Prefs.putCaregiver(list.get(0));
                                }
                            })
                            .doFinally(() -> {
                                result.setResponseStatus(true);
                                loginResponseData.setValue(result);
                            })
                            .subscribe(list -> { }, throwable -> Log.e("SMSLOGIN", "Caregiver request failed", throwable));
                } else {
                    // A failed language update is published as a failed login without a status
                    // code.
                    final LoginResponse response = new LoginResponse();
                    response.setResponseStatus(false);
                    loginResponseData.setValue(response);
                }
            }
        };
        DataErrorCallback errorCallback = error -> {
            smsAnalytics.loginFailed();
            LoginResponse response = new LoginResponse();
            response.setResponseStatus(false);
            if (error instanceof VolleyError) {
                // A status code is set only for Volley errors. Other errors leave the response
                // without one.
                response.setStatusCode(ResponseUtils.parseErrorStatus((VolleyError) error));
            }
            loginResponseData.setValue(response);
            // Counted after the failed response is published.
            incrementFailedTriesNumber();
        };

        if (userRole == UserRole.Caregiver) {
            App.getDataLoaderManager().loginWithSMSAsCaregiver(params,
                    loginCallback,
                    errorCallback);
        } else {
            App.getDataLoaderManager().loginWithSMS(params,
                    loginCallback,
                    errorCallback);
        }
    }

    void clearLoginWithSMS() {
        if (loginResponseData != null)
            loginResponseData.setValue(null);
    }

    void clearSmsCodeResponseData() {
        if (smsCodeResponseData != null)
            smsCodeResponseData.setValue(null);
    }

    private void incrementFailedTriesNumber() {
        ++numberOfFailedTries;
        numberOfFailedTriesData.setValue(numberOfFailedTries);
        // Example: failures publish 1, 2 and 3. The fourth publishes 4, then 0, then clears the
        // login response to null.
        if (numberOfFailedTries == 4) {
            numberOfFailedTries = 0;
            numberOfFailedTriesData.setValue(0);
            loginResponseData.setValue(null);
        }
    }

    private void disableCodeResend() {
        resendCodeEnableData.setValue(false);
        // The re-enable callback is never removed, so each request posts its own.
        handler.postDelayed(() -> resendCodeEnableData.setValue(true), RESEND_CODE_TIMEOUT);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops a caregiver fetch that is still pending, so its callbacks do not run after the
        // view model is cleared.
        disposable.dispose();
    }
}
