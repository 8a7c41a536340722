/*
 * Holds the outcome of an MDT registration request as LiveData that screens can observe.
 * registerMdt starts the request through the app's data loader manager. A successful callback
 * publishes the returned response. A Volley error that carries a network response publishes a new
 * LoginResponse holding the raw body and status code.
 */
package com.vl.coaching.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.vl.coaching.App;
import com.vl.coaching.models.RegistrationArguments;
import com.vl.coaching.models.login.LoginResponse;

public class LoginViewModel extends AndroidViewModel {

    /**
     * Success and error results are both posted to this one stream, so observers must inspect each
     * response to tell them apart.
     */
    private MutableLiveData<LoginResponse> loginResponseData = new MutableLiveData<>();

    public LoginViewModel(Application app) {
        super(app);
    }

    LiveData<LoginResponse> getLoginResponseData() {
        return loginResponseData;
    }

    void registerMdt(RegistrationArguments arguments) {
        App.getDataLoaderManager().
                registrationMdt(arguments,
                        new LoginCallback() {
                            @Override
                            public void updateLangFinished(LoginResponse baseResource, boolean isSuccess) {
                                // An unsuccessful callback publishes nothing, so observers see no
                                // change.
                                if (isSuccess) {
                                    // setValue requires the callback to run on the main thread.
                                    loginResponseData.setValue(baseResource);
                                }
                            }
                        },
                        error -> {
                            error.printStackTrace();
                            if (error instanceof VolleyError) {
                                VolleyError volleyError = (VolleyError) error;
                                // Errors with no network response, and errors that are not Volley
                                // errors, are only printed and publish nothing.
                                if (volleyError.networkResponse != null) {
                                    LoginResponse emptyResponse = new LoginResponse();
                                    // The body bytes are decoded with the platform default charset
                                    // and used as the error message.
                                    String str = new String(volleyError.networkResponse.data);
                                    emptyResponse.setErrorMessage(str);
                                    emptyResponse.setStatusCode(volleyError.networkResponse.statusCode);
                                    loginResponseData.setValue(emptyResponse);
                                }
                            }
                        });
    }
}
