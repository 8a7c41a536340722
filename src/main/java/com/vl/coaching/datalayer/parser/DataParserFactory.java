/*
 * Maps a numeric tracker type to the Gson Type for a list of that tracker's log model: 6 steps, 3
 * weight, 5 sleep, 29 body temperature.
 */
package com.vl.coaching.datalayer.parser;

import com.google.gson.reflect.TypeToken;
import com.vl.coaching.models.logs.BodyTempLog;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.models.logs.WeightLog;

import java.lang.reflect.Type;
import java.util.List;

public final class DataParserFactory {

    /**
     * Static helper only; the private constructor prevents instances.
     */
    private DataParserFactory() {
    }

    // Returns null for tracker types without a known log type
    public static Type getTrackerLogType(int type) {
        switch (type) {

            case 6: {
                // Each anonymous TypeToken subclass keeps the generic argument at runtime, which
                // List.class cannot carry, so Gson knows the element type.
                return new TypeToken<List<StepLog>>() {
                }.getType();
            }
            case 3: {
                return new TypeToken<List<WeightLog>>() {
                }.getType();
            }
            case 5: {
                return new TypeToken<List<SleepLog>>() {
                }.getType();
            }
            case 29: {
                return new TypeToken<List<BodyTempLog>>() {
                }.getType();
            }
        }

        return null;
    }

}
