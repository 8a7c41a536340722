/*
 * Chooses the concrete settings class for a tracker JSON object from its Identifier string. It
 * then has Gson deserialize the whole object into that class. It takes effect only once registered
 * with Gson as the deserializer for TrackerSettings. An unmatched identifier gives null, not an
 * error.
 */
package com.vl.coaching.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TrackerSettingsDeserializer : JsonDeserializer<TrackerSettings?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): TrackerSettings? {
        // Throws IllegalStateException when the element is not a JSON object, for example an
        // array.
        val obj = json.asJsonObject

        // When the Identifier key is missing, the element is null and this line throws.
        val identifier = obj["Identifier"].asString

        // The match is exact and case-sensitive. For example, "StepsTracker" gives
        // StepsTrackerSettings, while "stepsTracker" or an unknown name falls to else and gives
        // null. The same obj, Identifier included, is passed on so the chosen class reads its
        // fields from it.
        val trackerSettings: TrackerSettings? = when (identifier) {
            "BloodOxygenationTracker" -> context.deserialize(obj, BloodOxygenationTrackerSettings::class.java)
            "BodyMetricsTrackers" -> context.deserialize(obj, BodyMetricsTrackersSettings::class.java)
            "FoodTracker" -> context.deserialize(obj, FoodTrackerSettings::class.java)
            "BloodPressureTracker" -> context.deserialize(obj, BloodPressureTrackerSettings::class.java)
            "MoodTracker" -> context.deserialize(obj, MoodTrackerSettings::class.java)
            "SleepTracker" -> context.deserialize(obj, SleepTrackerSettings::class.java)
            "HeartRateManualTracker" -> context.deserialize(obj, HeartRateManualTrackerSettings::class.java)
            "BloodGlucoseTracker" -> context.deserialize(obj, BloodGlucoseTrackerSettings::class.java)
            "MedicationTracker" -> context.deserialize(obj, MedicationTrackerSettings::class.java)
            "WeightTracker" -> context.deserialize(obj, WeightTrackerSettings::class.java)
            "ActivityTrackers" -> context.deserialize(obj, ActivityTrackersSettings::class.java)
            "MeasurementTracker" -> context.deserialize(obj, MeasurementTrackerSettings::class.java)
            "StepsTracker" -> context.deserialize(obj, StepsTrackerSettings::class.java)
            "BodyTemperatureTracker" -> context.deserialize(obj, BodyTemperatureTrackerSettings::class.java)
            "ExerciseTracker" -> context.deserialize(obj, ExerciseTrackerSettings::class.java)
            else -> null
        }

        // Gson stores this null wherever a TrackerSettings value was expected.
        return trackerSettings
    }
}
