/*
 * Builds Google Fit history read requests for steps, blood pressure, activity segments and weight,
 * and turns the responses into the app's item models. setStartEndTime must run first: it stores an
 * eight-day window in instance fields, and each query method builds its request from that window
 * and returns the pending Task. parseResult handles both the bucketed step response and the
 * unbucketed weight response. parseBPResult pairs blood pressure values within each data point,
 * and parseActivityResultBuckets splits activity segments into sleep and exercise items. All dates
 * pass through one shared formatter, used under a lock on it.
 */
package com.vl.coaching.googlefit;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.vl.coaching.models.googlefit.GoogleFitBPItem;
import com.vl.coaching.models.googlefit.GoogleFitExerciseItem;
import com.vl.coaching.models.googlefit.GoogleFitItem;
import com.vl.coaching.models.googlefit.GoogleFitSleepItem;
import com.vl.coaching.models.googlefit.GoogleFitStepsItem;
import com.vl.coaching.models.googlefit.GoogleFitWeightItem;
import com.vl.coaching.util.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GoogleFitUtils {
    private String TAG = "GoogleFitStatus";
    /**
     * Both values stay 0 until setStartEndTime runs, so a query made before that call builds its
     * request with both ends of the range at 0.
     */
    private long endTime = 0, startTime = 0;
    /**
     * These are millisecond counts: a week is 604,800,000 and a day is 86,400,000. Both products
     * fit in an int before they are widened to long, so nothing overflows.
     */
    final long week = 7 *24 * 60 * 60 * 1000;
    final long day = 24 * 60 * 60 * 1000;
    private final SimpleDateFormat sdf = DateUtils.getFullDateFormatter();

    @Retention(RetentionPolicy.SOURCE)
    private @interface TimeSide {
        int START = 0;
        int END = 1;
    }

    /**
     * Aggregated reads arrive as buckets and plain reads as top-level data sets. The bucket branch
     * is therefore tried first, and the data-set branch runs only when there are no buckets.
     * Either way only the first data set is parsed. For the step query each daily bucket holds one
     * aggregate, so eight buckets give up to eight steps items.
     */
    public List<GoogleFitItem> parseResult(DataReadResponse dataReadResult) {
        List<GoogleFitItem> newItems = new ArrayList<>();
        if (dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                if(dataSets.size() > 0)
                    newItems.addAll(getGoogleFitItems(dataSets.get(0)));
            }
        }
        else if (dataReadResult.getDataSets().size() > 0) {
            List<DataSet> dataSets = dataReadResult.getDataSets();
            if(dataSets.size() > 0)
                newItems.addAll(getGoogleFitItems(dataSets.get(0)));
        }
        return newItems;
    }

    public List<GoogleFitBPItem> parseBPResult(DataReadResponse dataReadResult) {
        List<GoogleFitBPItem> items = new ArrayList<>();
        for(Bucket bucket : dataReadResult.getBuckets()) {
            List<DataSet> dataSets = bucket.getDataSets();
            if(dataSets.isEmpty()) continue;

            for (DataSet iDataSet : dataSets) {
                for (DataPoint iDataPoint : iDataSet.getDataPoints()) {
                    for (Field field : iDataPoint.getDataType().getFields()) {
                        addBPItem(items, field, iDataPoint);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Pairs values by field order. The systolic_max field starts a new item, and the diastolic_min
     * field fills in the newest item in the list. This requires systolic_max to come before
     * diastolic_min. If diastolic_min arrived while the list is empty, items.get(-1) would throw
     * IndexOutOfBoundsException. Fields with any other name are skipped.
     */
    private void addBPItem(List<GoogleFitBPItem> items, Field field, DataPoint iDataPoint) {
        if (field.getName().equals("blood_pressure_systolic_max")) {
            GoogleFitBPItem bpItem = new GoogleFitBPItem();
            bpItem.setDate(formatDate(iDataPoint));
            bpItem.setSystolic(iDataPoint.getValue(field).asFloat());
            items.add(bpItem);
        }
        else if(field.getName().equals("blood_pressure_diastolic_min")) {
            items.get(items.size() - 1).setDiastolic(iDataPoint.getValue(field).asFloat());
            Timber.tag(TAG).i("blood pressure: systolic: " + items.get(items.size() - 1).getSystolic() +
                    " & diastolic: " + items.get(items.size() - 1).getDiastolic() +
                    ", date: " + formatDate(iDataPoint));
        }
    }

    /**
     * A data point is dated by its start time only.
     */
    private String formatDate(DataPoint point) {
        return formatDate(point.getStartTime(TimeUnit.MILLISECONDS));
    }

    /**
     * Any side value other than START or END returns an empty string instead of a date.
     */
    private String formatDate(Bucket bucket, @TimeSide int side) {
        switch (side) {
            case TimeSide.START:
                return formatDate(bucket.getStartTime(TimeUnit.MILLISECONDS));
            case TimeSide.END:
                return formatDate(bucket.getEndTime(TimeUnit.MILLISECONDS));
        }
        return "";
    }

    private String formatDate(long timestamp) {
        // The steps, blood pressure, weight and activity reads format on io threads of their own,
        // and the formatter is DateUtils' shared one.
        synchronized (sdf) {
            return sdf.format(timestamp);
        }
    }

    /**
     * Creates one steps item per steps field and one weight item per weight field, each dated by
     * the point's start time. Every field is logged, whether or not it is recognised. A point with
     * neither field adds no item.
     */
    public List<GoogleFitItem> getGoogleFitItems(DataSet iDataSet) {
        List<GoogleFitItem> items = new ArrayList<>();
        for (DataPoint iDataPoint : iDataSet.getDataPoints()) {
            for (Field field : iDataPoint.getDataType().getFields()) {

                if (field.getName().equals("steps")) {
                    GoogleFitStepsItem stepsItem = new GoogleFitStepsItem();
                    stepsItem.setSteps(iDataPoint.getValue(field).asInt());
                    stepsItem.setDate(formatDate(iDataPoint));
                    items.add(stepsItem);
                }
                if (field.getName().equals("weight")) {
                    GoogleFitWeightItem weightItem = new GoogleFitWeightItem();
                    weightItem.setWeight(iDataPoint.getValue(field).asFloat());
                    weightItem.setDate(formatDate(iDataPoint));
                    items.add(weightItem);
                }
                Timber.tag(TAG).i(field.getName() + ": " + iDataPoint.getValue(field) +
                        ", date: " + formatDate(iDataPoint));
            }
        }
        return items;
    }

    /**
     * With the window from setStartEndTime, bucketing by day gives eight buckets, each holding
     * that day's summed step count.
     */
    public Task<DataReadResponse> queryStepData(Activity context, GoogleSignInAccount signInAccount) {
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        return Fitness.getHistoryClient(context, signInAccount)
                .readData(readRequest);
    }

    public Task<DataReadResponse> queryBloodPressureData(Activity context, GoogleSignInAccount signInAccount) {
        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        .aggregate(HealthDataTypes.TYPE_BLOOD_PRESSURE,
                                HealthDataTypes.AGGREGATE_BLOOD_PRESSURE_SUMMARY)
                        .bucketByTime(5, TimeUnit.MINUTES)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        return Fitness.getHistoryClient(context, signInAccount)
                .readData(readRequest);
    }

    /**
     * Reads the derived estimated activity segments together with calories and steps, with one
     * bucket per activity segment. Segments shorter than five minutes get no bucket.
     */
    public Task<DataReadResponse> queryExerciseData(Activity context, GoogleSignInAccount signInAccount) {
        DataSource estimatedActivity = new DataSource.Builder()
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_activity_segment")
                .setAppPackageName("com.google.android.gms")
                .build();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(estimatedActivity, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByActivitySegment(5, TimeUnit.MINUTES)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        return Fitness.getHistoryClient(context, signInAccount)
                .readData(readRequest);
    }

    /**
     * This is a plain read with no aggregation, so the response has data sets but no buckets, and
     * parseResult takes its second branch.
     */
    public Task<DataReadResponse> queryWeightData(Activity context, GoogleSignInAccount signInAccount) {
        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        return Fitness.getHistoryClient(context, signInAccount)
                .readData(readRequest);
    }

    /**
     * Example: if today's local midnight is T, startTime is T minus 604,800,000 and endTime is T
     * plus 86,400,000. That covers the seven full days before today plus all of today.
     */
    public void setStartEndTime() {
        long startOfDay = getStartOfDayInMillis();
        startTime = startOfDay - week;
        endTime = startOfDay + day;

        Timber.tag(TAG).i("startTime(ms): " + formatDate(startTime));
        Timber.tag(TAG).i("endTime(ms): " + formatDate(endTime));
    }

    /**
     * Zeroes the time fields of the current instant in the default time zone, giving today's local
     * midnight in epoch milliseconds.
     */
    public long getStartOfDayInMillis() {
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        return startOfDay.getTimeInMillis();
    }

    /**
     * Appends to the two lists passed in and never clears them. Ids that are neither sleep nor
     * exercise, such as walking (7) or still (3), produce no item.
     */
    public void parseActivityResultBuckets(DataReadResponse dataReadResult, List<GoogleFitItem> newSleepItems, List<GoogleFitItem> newExerciseItems) {
        if (dataReadResult.getBuckets().size() > 0) {
            GoogleFitSleepItem sleepItem = null;
            long last_endTime = 0;

            for (Bucket bucket : dataReadResult.getBuckets()) {
                // Duration is in whole minutes and both ends are truncated. A segment from
                // 10:00:40 to 10:30:20 becomes 10:00 to 10:30, a duration of 30.
                long start = bucket.getStartTime(TimeUnit.MINUTES);
                long end = bucket.getEndTime(TimeUnit.MINUTES);
                long duration = end - start;

                // The value from zzd() serves as the activity id for the sleep check, the exercise
                // check and the name lookup.
                int activityId = bucket.zzd();
                // A new sleep item starts when none exists yet or when this bucket's start differs
                // from the previous sleep bucket's end in milliseconds. Example: light sleep from
                // 23:00 to 01:00 and deep sleep from 01:00 to 03:00 become one item from 23:00 to
                // 03:00. A bucket starting at 03:05 opens a new item.
                if(GoogleFitInfo.isSleep(activityId)) {
                    // consecutive sleep buckets are merged into one sleep item
                    if(sleepItem == null || last_endTime != bucket.getStartTime(TimeUnit.MILLISECONDS)) {
                        sleepItem = new GoogleFitSleepItem();
                        sleepItem.setDate(formatDate(bucket, TimeSide.START));
                        sleepItem.setEndDate(formatDate(bucket, TimeSide.END));
                        newSleepItems.add(sleepItem);
                    } else {
                        // The item is already in newSleepItems, so this call updates the listed
                        // item in place.
                        sleepItem.setEndDate(formatDate(bucket, TimeSide.END));
                    }
                    last_endTime = bucket.getEndTime(TimeUnit.MILLISECONDS);
                    Timber.tag(TAG).i("activity: " + bucket.getActivity() +
                            ", start: " + formatDate(bucket, TimeSide.START) +
                            ", end: " + formatDate(bucket, TimeSide.END));

                } else if(GoogleFitInfo.isExercise(activityId)) {
                    GoogleFitExerciseItem exerciseItem = new GoogleFitExerciseItem();
                    exerciseItem.setDate(formatDate(bucket, TimeSide.START));
                    exerciseItem.setDuration(duration);
                    exerciseItem.setActivityName(GoogleFitInfo.getActivityNameById(activityId));

                    List<DataSet> dataSets = bucket.getDataSets();
                    for (DataSet iDataSet : dataSets) {
                        for (DataPoint iDataPoint : iDataSet.getDataPoints()) {
                            // Only the first field of each point is checked, so points whose first
                            // field has another name are passed over. A later calories point
                            // overwrites an earlier one.
                            Field field = iDataPoint.getDataType().getFields().get(0);
                            if (field.getName().equals("calories")) {
                                exerciseItem.setCalories(iDataPoint.getValue(field).asFloat());
                            }
                        }
                    }
                    newExerciseItems.add(exerciseItem);
                    Timber.tag(TAG).i("activity: " + bucket.getActivity() +
                            ", start: " + formatDate(bucket, TimeSide.START) +
                            ", duration: " + duration +
                            ", calories: " + exerciseItem.getCalories());
                }
            }
        }
    }
}
