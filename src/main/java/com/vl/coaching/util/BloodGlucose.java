/*
 * Holds blood glucose limits and source codes plus the meal-time and medication-time lists fetched
 * from the data layer. init() starts an asynchronous fetch whose callback fills both static lists;
 * until that succeeds, the getters return empty lists.
 */
package com.vl.coaching.util;

import com.vl.coaching.App;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.responses.BGReadingTimesResponse;

import java.util.ArrayList;
import java.util.List;

public final class BloodGlucose {

    /**
     * Valid reading range, 0 to 999 inclusive.
     */
    public static final int MIN = 0;
    public static final int MAX = 999;
    public static final int SOURCE_MANUAL = 1;
    public static final int SOURCE_AUTO = 2;

    /**
     * Both lists stay null until init's success callback runs and are replaced together.
     */
    private static List<CodeValuePair> mealTimes;
    private static List<CodeValuePair> medicationTimes;

    public static void init() {
        App.getDataLoaderManager().executeGetBGReadingTimes(
                new DataLoadingCallback<BGReadingTimesResponse>() {
                    @Override
                    public void onDataResponse(BGReadingTimesResponse response) {
                        // Both lists must be present; a partial or null response leaves any
                        // earlier values in place.
                        if (response != null && response.mealTimes != null && response.medicationTimes != null) {
                            mealTimes = response.mealTimes;
                            medicationTimes = response.medicationTimes;
                        }
                    }
                }, new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        // Failures are only logged, so the getters keep returning empty or earlier
                        // lists.
                        L.e(e);
                    }
                });
    }


    public static List<CodeValuePair> getMealTimes() {
        // Before loading, a new empty list is returned each call, so additions to it are lost;
        // after loading, the stored list itself is returned.
        return mealTimes == null ? new ArrayList<>() : mealTimes;
    }


    public static List<CodeValuePair> getMedicationTimes() {
        return medicationTimes == null ? new ArrayList<>() : medicationTimes;
    }
}
