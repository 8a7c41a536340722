/*
 * Holds one meal entry with calories, carbs, a meal type string and an optional nested Photo, on
 * top of the BaseLog id, date and notes. Gson fills the Photo from the nested JSON object. In a
 * parcel it travels as a nested Parcelable after the base fields and the three plain values. Dates
 * use the weekday-and-12-hour pattern.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.DateUtils;

import java.text.SimpleDateFormat;

public class FoodLog extends BaseLog {

    @SerializedName("Calories")
    @Expose
    private int calories;

    @SerializedName("Carbs")
    @Expose
    private int carbs;

    @SerializedName("MealType")
    @Expose
    private String mealType;

    /**
     * Fully qualified, but it resolves to Photo in this same package. Gson builds it from the
     * nested Photo object.
     */
    @SerializedName("Photo")
    @Expose
    private com.vl.coaching.models.logs.Photo photo;

    public FoodLog() {
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getCarbs() {
        return carbs;
    }

    public void setCarbs(int carbs) {
        this.carbs = carbs;
    }

    public com.vl.coaching.models.logs.Photo getPhoto() {
        return photo;
    }

    public void setPhoto(com.vl.coaching.models.logs.Photo photo) {
        this.photo = photo;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The reads in the parcel constructor follow this order: base fields, calories, carbs,
        // mealType, photo.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.calories);
        dest.writeInt(this.carbs);
        dest.writeString(this.mealType);
        // writeParcelable records the class name before the contents, and it writes a null photo
        // as a null marker that reads back as null.
        dest.writeParcelable(this.photo, flags);
    }

    protected FoodLog(@NonNull final Parcel in) {
        super(in);
        this.calories = in.readInt();
        this.carbs = in.readInt();
        this.mealType = in.readString();
        // Passing Photo's class loader lets the framework find Photo's CREATOR when it rebuilds
        // the nested object.
        this.photo = in.readParcelable(com.vl.coaching.models.logs.Photo.class.getClassLoader());
    }

    @Override
    public SimpleDateFormat getOriginalFormat() {
        // Replaces the base ISO pattern, so getDateObject and compareTo parse StartDate with the
        // weekday-and-12-hour format.
        return DateUtils.getFormatter("EEE, MM/dd/yy h:mm a");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FoodLog> CREATOR = new Parcelable.Creator<FoodLog>() {
        @Override
        public FoodLog createFromParcel(@NonNull Parcel source) {
            return new FoodLog(source);
        }

        @Override
        public FoodLog[] newArray(int size) {
            return new FoodLog[size];
        }
    };
}
