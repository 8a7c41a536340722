/*
 * Holds the user's personal settings in one shared MutableLiveData inside a lazily created
 * singleton. Every call to getUserPersonalSettings starts a load through the app's data loader and
 * returns that same LiveData, which later receives the result or null on error.
 * updatePersonalSettings sends an update and returns a fresh SingleLiveEvent per call; on a true
 * result it starts a reload, so observers of the shared LiveData see the new settings. clear
 * resets the shared value to null.
 */
package com.vl.coaching.util;

import androidx.annotation.IntDef;
import androidx.lifecycle.MutableLiveData;

import com.vl.coaching.App;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.ui.viewmodel.livedata.SingleLiveEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class for loading and storing of user personal settings.
 *
 */

public final class UserPersonalSettings {
    private static UserPersonalSettings instance;

    private MutableLiveData<UserPersonalSettingsResponse> userPersonalSettingsData = new MutableLiveData<>();

    private UserPersonalSettings() { }

    /**
     * The instance is created on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static UserPersonalSettings get() {
        if (instance == null) {
            synchronized (UserPersonalSettings.class) {
                if (instance == null) {
                    instance = new UserPersonalSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Each call starts a new load, so calling this repeatedly sends repeated requests while
     * observers keep one LiveData.
     */
    public MutableLiveData<UserPersonalSettingsResponse> getUserPersonalSettings() {
        loadUserPersonalSettings();
        return userPersonalSettingsData;
    }

    public void clear() {
        // LiveData.setValue must run on the main thread.
        userPersonalSettingsData.setValue(null);
    }

    public SingleLiveEvent<BooleanResultResponse> updatePersonalSettings(UserPersonalSettingsResponse updatedSettings) {
        SingleLiveEvent<BooleanResultResponse> response = new SingleLiveEvent<>();

        App.getDataLoaderManager().executeUpdatePersonalSettingsRequest(updatedSettings, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse result) {
                response.setValue(result);
                // Only a successful update triggers a reload; a false result is passed on without
                // refreshing.
                if (result.getResult()) {
                    getUserPersonalSettings();
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception exception) {
                // Failure is signalled as null, distinct from a response whose result is false.
                response.setValue(null);
            }
        });
        return response;
    }

    private void loadUserPersonalSettings() {
        App.getDataLoaderManager().executeUserPersonalSettingsRequest(new DataLoadingCallback<UserPersonalSettingsResponse>() {
            @Override
            public void onDataResponse(UserPersonalSettingsResponse result) {
                userPersonalSettingsData.setValue(result);
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception exception) {
                // A failed load replaces any previously loaded settings with null.
                userPersonalSettingsData.setValue(null);
            }
        });
    }

    /**
     * User gender options.
     */
    @IntDef({Gender.MALE, Gender.FEMALE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
        int MALE = 1;
        int FEMALE = 2;
    }
}
