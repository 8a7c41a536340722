/*
 * Exercise is a Gson-mapped exercise record with an activity code, a name and a MET value, and it
 * can be passed between Android components as a Parcelable. Its equality and hash depend only on
 * the activity code, so two instances with different names or MET values still match in sets and
 * maps. ExerciseTypes holds named int codes for use in source.
 */
package com.vl.coaching.models.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Exercise implements Parcelable {

    /**
     * Equality compares exerciseLUTId alone; name and MET are ignored, so changing them never
     * changes how an Exercise matches in collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Exercise exercise = (Exercise) o;

        return !(exerciseLUTId != exercise.exerciseLUTId);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half, the same
        // scheme as Long.hashCode. Ids below 2^32 hash to their low bits, for example 1004 gives
        // 1004. It depends on the same single field as equals, so the two stay consistent.
        return (int) (exerciseLUTId ^ (exerciseLUTId >>> 32));
    }

    /**
     * The JSON key ActivityLUT differs from the field name, so renaming the field is safe but
     * changing the annotation breaks parsing.
     */
    @Expose
    @SerializedName("ActivityLUT")
    private long exerciseLUTId;//ActivityLUT

    @Expose
    @SerializedName("CategoryName")
    private String name;

    @Expose
    @SerializedName("MET")
    private float MET;

    /**
     * With SOURCE retention the annotation is dropped at compile time; only the constants reach
     * runtime. They are int while exerciseLUTId is long, so comparisons widen the constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExerciseTypes {
        int Other = 8007;

        int Aerobics = 4005;
        int Dance = 4001;
        int Weights = 2016;
        int Bike = 1004;
        int Spinning = 2002;
        int Yoga = 2015;
        int Baseball = 12003;
        int Pilates = 18000;
        int Basketball = 12004;
        int Run = 10004;
        int Soccer = 14004;
        int Hike = 15007;
        int Swim = 16018;
        int Walk = 15014;
        int Football = 12016;
        int Tennis = 14010;
        int Hockey = 13003;
        int Volleyball = 14012;
        int Wrestling = 14014;
        int Lacrosse = 13009;
        int Golf = 12018;
        int MartialArts = 13006;

        int Fitbit = -1;
    }

    public Exercise() {
    }

    public Exercise(long exerciseId) {
        this.exerciseLUTId = exerciseId;
    }

    public long getExerciseLUTId() {
        return exerciseLUTId;
    }

    public void setExerciseLUTId(long exerciseLUTId) {
        this.exerciseLUTId = exerciseLUTId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getMET() {
        return MET;
    }

    public void setMET(float MET) {
        this.MET = MET;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes long, String, float; the Parcel constructor must read them in exactly this order.
        dest.writeLong(this.exerciseLUTId);
        dest.writeString(this.name);
        dest.writeFloat(this.MET);
    }

    protected Exercise(Parcel in) {
        this.exerciseLUTId = in.readLong();
        this.name = in.readString();
        this.MET = in.readFloat();
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
