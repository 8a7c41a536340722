/*
 * Declares the two server calls a glucose meter sync depends on: fetching sync settings and
 * uploading parsed readings, both returned as Retrofit calls.
 */
package com.vl.coaching.integrations.bluetooth.accucheck;

import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.logs.BGLog;

import java.util.List;

import retrofit2.Call;

public interface AccuCheckBGDataRepository {
  Call<Boolean> synAccuCheckBgRecords(List<BGLog> accuCheckReadings);
  Call<BgSettings> getAccuCheckSyncBgSettings();
}
