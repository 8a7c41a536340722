/*
 * Enum of log-event contexts. Each constant has a display label and an event ID, and Gson maps
 * JSON strings to constants through @SerializedName. A static map finds a constant by its event
 * ID. toString returns the label, not the constant name.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.R;
import com.vl.coaching.util.Res;

import java.util.HashMap;

public enum BGTrackerLogEvent {
    AllData(R.string.progress_selector_all_data, ""),
    @SerializedName("None")
    NOT_SPECIFIED(R.string.progress_selector_all_data, "None"),
    @SerializedName("BeforeMedication")
    BeforeMeds(R.string.progress_selector_before_meds, "BeforeMedication"),
    @SerializedName("AfterMedication")
    AfterMeds(R.string.progress_selector_after_meds, "AfterMedication"),
    @SerializedName("BeforeMeal")
    BeforeMeals(R.string.progress_selector_before_meals, "BeforeMeal"),
    @SerializedName("AfterMeal")
    AfterMeals(R.string.progress_selector_after_meals, "AfterMeal"),
    /**
     * Combined contexts use the three-argument constructor, which joins both labels with " / ".
     */
    @SerializedName("BeforeMeal-BeforeMedication")
    BeforeMedsAndBeforeMeals(R.string.progress_selector_before_meds, R.string.progress_selector_before_meals, "BeforeMeal-BeforeMedication"),
    @SerializedName("AfterMeal-BeforeMedication")
    BeforeMedsAndAfterMeals(R.string.progress_selector_before_meds, R.string.progress_selector_after_meals, "AfterMeal-BeforeMedication"),
    @SerializedName("BeforeMeal-AfterMedication")
    AfterMedsAndBeforeMeals(R.string.progress_selector_after_meds, R.string.progress_selector_before_meals, "BeforeMeal-AfterMedication"),
    @SerializedName("AfterMeal-AfterMedication")
    AfterMedsAndAfterMeals(R.string.progress_selector_after_meds, R.string.progress_selector_after_meals, "AfterMeal-AfterMedication");

    private final String description;
    private final String eventId;

    /**
     * Built during static initialization, after all constants exist, so values() is complete. The
     * event IDs are all distinct, so no entry overwrites another.
     */
    private static HashMap<String, BGTrackerLogEvent> logEvents = generateLogEventsMap();

    private static HashMap<String, BGTrackerLogEvent> generateLogEventsMap() {
        final HashMap<String, BGTrackerLogEvent> logEventsMap = new HashMap<>();
        for (final BGTrackerLogEvent logEvent : values()) {
            logEventsMap.put(logEvent.getEventId(), logEvent);
        }
        return logEventsMap;
    }

    /**
     * Labels are resolved once, when the enum is first loaded. Res must be usable by then, and a
     * later change of language does not update them.
     */
    BGTrackerLogEvent(final int description, final String eventId) {
        this.description = Res.getString(description);
        this.eventId = eventId;
    }

    BGTrackerLogEvent(final int description1, final int description2, final String eventId) {
        this.description = Res.getString(description1) + " / " + Res.getString(description2);
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }


    /**
     * Returns the shared map itself, not a copy, so any change to it affects every caller.
     */
    public static HashMap<String, BGTrackerLogEvent> getLogEvents() {
        return logEvents;
    }

}
