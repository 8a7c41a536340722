/*
 * Sends the device time-zone offset to the server when observation starts, and emits true once the
 * server has answered. The check lives in the live data's onActive, so it runs each time the live
 * data gains an active observer. The current offset in minutes is compared with the last saved
 * one, and nothing is sent when they match.
 */
package com.vl.coaching.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.vl.coaching.App;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Util;

public class TimeZoneViewModel extends BaseViewModel {

    private TimeZoneChangeLiveData timeZoneChangeData;

    public TimeZoneViewModel() {
        super();
        timeZoneChangeData = new TimeZoneChangeLiveData();
    }

    public LiveData<Boolean> getTimeZoneChangeData() {
        return timeZoneChangeData;
    }

    private static class TimeZoneChangeLiveData extends LiveData<Boolean> {

        private TimeZoneChangeLiveData() {
            super();
            // Starts as null so observers see no change until a save succeeds.
            setValue(null);
        }

        @Override
        protected void onActive() {
            super.onActive();
            Log.e("TIMEZONE", "ON ACTIVE");
            String savedTimeZone = DateUtils.getTimeZone();
            int savedTimeZoneOffset = Prefs.getInt("TIME_ZONE_OFFSET", -1);
            // Converts milliseconds to minutes; for example, 7200000 ms becomes 120.
            int currentTimeZoneOffset = Util.getTimeZoneOffsetInMillis() / 60000;
            // -1 is the default meaning no offset was saved yet, which forces a save.
            if (savedTimeZoneOffset == -1 ||
                    savedTimeZoneOffset != currentTimeZoneOffset) {
                App.getDataLoaderManager().saveTimeZone(savedTimeZone, currentTimeZoneOffset, new DataLoadingCallback<BooleanResultResponse>() {
                    @Override
                    public void onDataResponse(BooleanResultResponse response) {
                        L.i("saveTimeZone " + response.getResult() + " - " + currentTimeZoneOffset, new Object[0]);
                        Prefs.putInt("TIME_ZONE_OFFSET", currentTimeZoneOffset);
                        // true is followed at once by null, so a later observer does not see the
                        // change again.
                        setValue(true);
                        setValue(null);
                    }
                }, new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // The offset is not stored on error, so the next activation tries again.
                        L.i("onErrorResponse " + error, new Object[0]);
                    }
                });
            }
        }
    }
}
