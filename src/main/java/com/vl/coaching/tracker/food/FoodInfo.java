/*
 * Holds the food tracker's constant sets, nutrition types as ints and meal types as strings, which
 * the IntDef/StringDef annotations check at compile time. It also has a lazily created singleton
 * and a mapping from a meal type to its localized label.
 */
package com.vl.coaching.tracker.food;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.vl.coaching.R;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.util.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FoodInfo {
    private static FoodInfo instance;

    /**
     * Creates the instance on first call, taking a lock on the TrackersInfo class object around
     * the second null check.
     */
    public static FoodInfo get() {
        if (instance == null) {
            synchronized (TrackersInfo.class) {
                if (instance == null) {
                    instance = new FoodInfo();
                }
            }
        }
        return instance;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NutritionType.Calories, NutritionType.Carbs})
    public @interface NutritionType {
        int Calories = 0;
        int Carbs = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MealType.Snack, MealType.Dinner, MealType.Lunch, MealType.Breakfast})
    public @interface MealType {
        // The stored value is the plural "Snacks"; display labels come from getMealTypeString, not
        // from these strings.
        String Snack = "Snacks";
        String Dinner = "Dinner";
        String Lunch = "Lunch";
        String Breakfast = "Breakfast";
    }

    /**
     * Unknown values map to an empty string; a null argument throws NullPointerException because
     * the switch is on a String.
     */
    public static String getMealTypeString(String meal) {
        switch (meal) {
            case FoodInfo.MealType.Breakfast: {
                return Res.getString(R.string.food_breakfast);
            }
            case FoodInfo.MealType.Lunch:
                return Res.getString(R.string.food_lunch);
            case FoodInfo.MealType.Dinner:
                return Res.getString(R.string.food_dinner);
            case FoodInfo.MealType.Snack:
                return Res.getString(R.string.food_snack);
            default:
                return "";
        }
    }
}
