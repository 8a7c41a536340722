/*
 * Two Retrofit calls the sync uses: one fetches BG settings carrying the last logged date, and the
 * other uploads new readings.
 */
package com.vl.coaching.integrations.bluetooth.entra;

import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.logs.BGLog;

import java.util.List;

import retrofit2.Call;

public interface EntraBGDataRepository {
    Call<BgSettings> getEntraSyncBgSettings();

    Call<Boolean> syncEntraBgRecords(List<BGLog> bgLogs);
}
