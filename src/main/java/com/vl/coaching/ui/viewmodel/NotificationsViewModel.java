/*
 * Fetches and saves notification settings through the data loader, mirroring successful results
 * into Prefs. Without an internet connection, both operations stop early and report
 * ERROR_NO_INTERNET through the base content event instead of calling the server. Fetched settings
 * go to notificationSettingsLiveData, and a save reports its boolean result through resultSaving.
 */
package com.vl.coaching.ui.viewmodel;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

public class NotificationsViewModel extends BaseViewModel {
    private MutableLiveData<NotificationSettings> notificationSettingsLiveData =
            new MutableLiveData<>();
    private MutableLiveData<Boolean> resultSaving = new MutableLiveData<>();

    public LiveData<NotificationSettings> getNotificationSettingsLiveData() {
        return notificationSettingsLiveData;
    }

    public MutableLiveData<Boolean> getResultSaving() {
        return resultSaving;
    }

    public void updateNotificationSettings() {
        if (!Utils.hasInternetConnection()) {
            // No request is made and no other event follows, so the screen learns of the failure
            // only from the content event.
            postContentEvent(ContentEvent.ERROR_NO_INTERNET);
            return;
        }

        App.getDataLoaderManager().executeGetNotificationSettingsRequest(
                new DataLoadingCallback<NotificationSettings>() {
                    @Override
                    public void onDataResponse(NotificationSettings result) {
                        // The cached copy in Prefs is written before observers are notified.
                        Prefs.putNotificationSettings(result);
                        notificationSettingsLiveData.setValue(result);
                    }
                }, null);
    }

    public void saveNotificationSettings(Context context, NotificationSettings param) {
        if (!Utils.hasInternetConnection()) {
            postContentEvent(ContentEvent.ERROR_NO_INTERNET);
            return;
        }
        App.getDataLoaderManager().saveNotificationSettings(
                param,
                new DataLoadingCallback<BooleanResultResponse>() {
                    @Override
                    public void onDataResponse(BooleanResultResponse result) {
                        // Only a true result stores the submitted settings in Prefs; a false one
                        // shows a long toast using the context passed to this call, which the
                        // callback holds until the response arrives.
                        if (result.getResult()) {
                            Prefs.putNotificationSettings(param);
                        }
                        if (!result.getResult()) {
                            Toast.makeText(context, R.string.unable_to_save_notification_settings,
                                    Toast.LENGTH_LONG).show();
                        }

                        // Observers get the result whether it is true or false; a request error
                        // only logs and leaves resultSaving unchanged.
                        resultSaving.setValue(result.getResult());

                    }
                }, new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        L.e(
                                "onErrorResponse " + e
                        );
                    }
                });

    }

}
