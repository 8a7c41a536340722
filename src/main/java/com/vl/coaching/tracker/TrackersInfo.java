/*
 * Keeps one process-wide holder of tracker reference data (exercises, moods and five code/value
 * lookup lists) and static helpers for exercise icons, recent-exercise ordering and code-to-string
 * mapping. Callers obtain the instance through get() and call init(), which sends one request per
 * list; each response callback replaces its field, so getters see null until that callback has
 * run. The three most recently logged exercise ids live in Prefs slots "RECENT_EXERCISES_1" to
 * "_3": addToRecentExercises writes them, and getExercises reads them to move those exercises to
 * the top of the list before returning it.
 */
package com.vl.coaching.tracker;

import android.util.SparseIntArray;

import com.ellator.core.models.Mood;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.info.Exercise;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrackersInfo implements DataErrorCallback {
    /**
     * Created lazily by get(); the private constructor leaves every list field null until init()
     * callbacks fill it.
     */
    private static TrackersInfo instance;

    /**
     * Built with room for 24 entries and filled with 23 in the static block; this initializer runs
     * before that block because it appears earlier in the class.
     */
    private static final SparseIntArray EXERCISE_ICONS_MAP = new SparseIntArray(24);

    /**
     * Has the same keys as EXERCISE_ICONS_MAP but maps to the selected-state drawables; assigned
     * in the static block, which is allowed for a static final field.
     */
    private static final SparseIntArray EXERCISE_SELECTED_ICONS_MAP;

    private static final String RECENT_EXERCISES_SEPARATOR = "|";

    private List<Exercise> exercises;
    private List<CodeValuePair> formList;
    private List<CodeValuePair> dosageList;
    private List<CodeValuePair> frequencyList;
    private List<CodeValuePair> activityLevels;
    private List<CodeValuePair> calorieGoals;
    private List<Mood> moods;

    private TrackersInfo() {

    }

    /**
     * The null check is repeated inside the lock so that two threads that both saw null still
     * create only one instance.
     */
    public static TrackersInfo get() {
        if (instance == null) {
            synchronized (TrackersInfo.class) {
                if (instance == null) {
                    instance = new TrackersInfo();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a new empty list, not null, before the exercises response arrives; otherwise it
     * reorders the stored list in place and returns that same list, so callers share it and see
     * each later reordering.
     */
    public List<Exercise> getExercises() {
        if (this.exercises == null) {
            return new ArrayList<>();
        }

        sortExercisesWithMostRecent(exercises);
        return exercises;
    }

    public List<CodeValuePair> getFormList() {
        return formList;
    }

    public List<CodeValuePair> getDosageList() {
        return dosageList;
    }

    public List<CodeValuePair> getFrequencyList() {
        return frequencyList;
    }

    public List<CodeValuePair> getActivityLevels() {
        return activityLevels;
    }

    public List<CodeValuePair> getCalorieGoals() {
        return calorieGoals;
    }

    /**
     * Each of the seven requests names this object as its DataErrorCallback, so a failed request
     * leaves its field unchanged, either null or its earlier value.
     */
    public void init() {
        App.getDataLoaderManager()
                .getExercisesList(
                        exercisesListResponse ->
                                exercises = new ArrayList<>(exercisesListResponse.getExercises()),
                        this);

        App.getDataLoaderManager()
                .getMoodsList(
                        response -> {
                            moods = new ArrayList<>(response.getMoods());
                            for (Mood mood : moods) {
                                L.i("mood: " + mood.toString());
                            }
                        },
                        this);

        App.getDataLoaderManager()
                .executeLookupRequest(
                        "Form",
                        lookupResponse -> {
                            if (lookupResponse != null) {
                                formList = checkNotNull(lookupResponse.getList());
                            }
                        },
                        this);

        App.getDataLoaderManager()
                .executeLookupRequest(
                        "Frequency",
                        lookupResponse -> {
                            if (lookupResponse != null) {
                                frequencyList = checkNotNull(lookupResponse.getList());
                            }
                        },
                        this);

        App.getDataLoaderManager()
                .executeLookupRequest(
                        "Dosage",
                        lookupResponse -> {
                            if (lookupResponse != null) {
                                dosageList = checkNotNull(lookupResponse.getList());
                            }
                        },
                        this);

        App.getDataLoaderManager()
                .executeLookupRequest(
                        "ActivityLevel",
                        lookupResponse -> {
                            if (lookupResponse != null) {
                                activityLevels = checkNotNull(lookupResponse.getList());
                            }
                        },
                        this);

        App.getDataLoaderManager()
                .executeLookupRequest(
                        "CalorieLevel",
                        lookupResponse -> {
                            if (lookupResponse != null) {
                                calorieGoals = checkNotNull(lookupResponse.getList());
                            }
                        },
                        this);
    }

    /**
     * Turns a missing lookup list into an empty ArrayList, so a getter returns null only when no
     * response has arrived yet.
     */
    private List<CodeValuePair> checkNotNull(List<CodeValuePair> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Any type with no entry in the map, for example 0, falls back to ic_other.
     */
    public static int getExerciseIconForType(int type) {
        return EXERCISE_ICONS_MAP.get(type, R.drawable.ic_other);
    }

    public static int getSelectedExerciseIconForType(int type) {
        // Unknown types fall back to the selected generic icon, which is also what 8007 maps to.
        return EXERCISE_SELECTED_ICONS_MAP.get(type, R.drawable.ic_other_selected);
    }

    /**
     * Shifts the slots down by one (slot 2 to 3, slot 1 to 2) and writes the new id to slot 1, so
     * the oldest id is dropped; duplicates are not removed, so logging the same activity twice
     * fills slots 1 and 2 with that id.
     */
    public static void addToRecentExercises(ExerciseLog exerciseLog) {
        if (exerciseLog != null) {
            long id = exerciseLog.getActivityLUT();
            Prefs.putLong("RECENT_EXERCISES_3", Prefs.getLong("RECENT_EXERCISES_2", -1));
            Prefs.putLong("RECENT_EXERCISES_2", Prefs.getLong("RECENT_EXERCISES_1", -1));
            Prefs.putLong("RECENT_EXERCISES_1", id);
        }
    }

    /**
     * Moves slot 3, then slot 2, then slot 1 to the front, so the newest ends first: with slots
     * 1=A, 2=B, 3=C and list [X,A,B,C], the steps give [C,X,A,B], then [B,C,X,A], then [A,B,C,X].
     */
    private static void sortExercisesWithMostRecent(List<Exercise> exercises) {
        if (exercises == null || exercises.isEmpty()) {
            return;
        }

        long lastRecent3 = Prefs.getLong("RECENT_EXERCISES_3", -1);
        // A value of -1 means the slot was never written, so it is skipped; ids that match no
        // exercise change nothing.
        if (lastRecent3 >= 0) {
            replaceExerciseAsFirst(lastRecent3, exercises);
        }

        long lastRecent2 = Prefs.getLong("RECENT_EXERCISES_2", -1);
        if (lastRecent2 >= 0) {
            replaceExerciseAsFirst(lastRecent2, exercises);
        }

        long lastRecent = Prefs.getLong("RECENT_EXERCISES_1", -1);
        if (lastRecent >= 0) {
            replaceExerciseAsFirst(lastRecent, exercises);
        }
    }

    /**
     * Compares getExerciseLUTId with the id stored from ExerciseLog.getActivityLUT, and moves only
     * the first match.
     */
    private static void replaceExerciseAsFirst(long exerciseId, List<Exercise> exercises) {
        Iterator<Exercise> iterator = exercises.iterator();
        while (iterator.hasNext()) {
            Exercise exercise = iterator.next();
            if (exercise.getExerciseLUTId() == exerciseId) {
                // The exercise is removed through the iterator, and the loop exits right after the
                // insert at index 0, because an ArrayList iterator throws
                // ConcurrentModificationException if it is advanced after the list was changed
                // directly.
                iterator.remove();
                exercises.add(0, exercise);
                break;
            }
        }
    }

    /**
     * Only checks the code: each listed value is returned unchanged, and any other value, for
     * example 8, throws IllegalArgumentException.
     */
    public static int convertToTrackerType(final int trackerType) {
        switch (trackerType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 16:
            case 17:
            case 22:
            case 27:
            case 29:
            case 30:
            case 31:
                return trackerType;

            default:
                throw new IllegalArgumentException("Undefined TrackerType: " + trackerType);
        }
    }

    public int getStepsGoal() {
        return 7000;
    }

    /**
     * Values 0 and 2 to 7 map to fixed names; 1 and any unlisted value, such as -1 or 8, fall to
     * the default "Week".
     */
    public static String getGraphPeriodFromInt(final int period) {
        switch (period) {
            case 0:
                return "OneDay";

            case 2:
                return "Month";

            case 3:
                return "Quarter";

            case 4:
                return "Semester";

            case 5:
                return "Year";

            case 6:
                return "ThreeYears";

            case 7:
                return "SevenDays";

            default:
                return "Week";

        }
    }

    /**
     * Marks int parameters that hold one of these source codes; with SOURCE retention the
     * annotation exists only for compile-time checks. The values are not contiguous: HumanApi is
     * 10.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogSource {
        int Website = 0;
        int AppManual = 1;
        int AppAuto = 2;
        int Fitbit = 3;
        int HumanApi = 10;
    }

    @Override
    public void onErrorResponse(Exception error) {

    }

    static {
        EXERCISE_ICONS_MAP.put(10004, R.drawable.ic_run);
        EXERCISE_ICONS_MAP.put(2016, R.drawable.ic_weights);
        EXERCISE_ICONS_MAP.put(4005, R.drawable.ic_aerobics);
        EXERCISE_ICONS_MAP.put(13009, R.drawable.ic_lacrosse);
        EXERCISE_ICONS_MAP.put(13006, R.drawable.ic_martial_arts);
        EXERCISE_ICONS_MAP.put(14012, R.drawable.ic_volleyball);
        EXERCISE_ICONS_MAP.put(15007, R.drawable.ic_hiking);
        EXERCISE_ICONS_MAP.put(14014, R.drawable.ic_wrestling);
        EXERCISE_ICONS_MAP.put(2002, R.drawable.ic_spinning);
        EXERCISE_ICONS_MAP.put(12003, R.drawable.ic_baseball);
        EXERCISE_ICONS_MAP.put(14010, R.drawable.ic_tennis);
        EXERCISE_ICONS_MAP.put(16018, R.drawable.ic_swim);
        EXERCISE_ICONS_MAP.put(2015, R.drawable.ic_yoga);
        EXERCISE_ICONS_MAP.put(13003, R.drawable.ic_hockey);
        EXERCISE_ICONS_MAP.put(14004, R.drawable.ic_soccer);
        EXERCISE_ICONS_MAP.put(1004, R.drawable.ic_bike);
        EXERCISE_ICONS_MAP.put(12004, R.drawable.ic_basketball);
        EXERCISE_ICONS_MAP.put(18000, R.drawable.ic_pilates);
        EXERCISE_ICONS_MAP.put(12016, R.drawable.ic_football);
        EXERCISE_ICONS_MAP.put(12018, R.drawable.ic_golf);
        EXERCISE_ICONS_MAP.put(8007, R.drawable.ic_other);
        EXERCISE_ICONS_MAP.put(4001, R.drawable.ic_dance);
        EXERCISE_ICONS_MAP.put(15014, R.drawable.ic_walk);

        EXERCISE_SELECTED_ICONS_MAP = new SparseIntArray(24);
        EXERCISE_SELECTED_ICONS_MAP.put(10004, R.drawable.ic_run_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(2016, R.drawable.ic_weights_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(4005, R.drawable.ic_aerobics_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(13009, R.drawable.ic_lacrosse_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(13006, R.drawable.ic_martial_arts_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(14012, R.drawable.ic_volleyball_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(15007, R.drawable.ic_hiking_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(14014, R.drawable.ic_wrestling_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(2002, R.drawable.ic_spinning_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(12003, R.drawable.ic_baseball_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(14010, R.drawable.ic_tennis_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(16018, R.drawable.ic_swim_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(2015, R.drawable.ic_yoga_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(13003, R.drawable.ic_hockey_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(14004, R.drawable.ic_soccer_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(1004, R.drawable.ic_bike_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(12004, R.drawable.ic_basketball_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(18000, R.drawable.ic_pilates_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(12016, R.drawable.ic_football_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(12018, R.drawable.ic_golf_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(8007, R.drawable.ic_other_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(4001, R.drawable.ic_dance_selected);
        EXERCISE_SELECTED_ICONS_MAP.put(15014, R.drawable.ic_walk_selected);
    }
}
