/*
 * Carries a list of Exercise objects on top of the BaseResponse fields and moves it through an
 * Android Parcel. The base fields are written first and the list after, and the Parcel constructor
 * reads them back in that same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.info.Exercise;

import java.util.List;

public class ExercisesListResponse extends BaseResponse {

    /**
     * May be null; writeList then writes a marker that readArrayList turns back into null.
     */
    private List<Exercise> exercises;

    public ExercisesListResponse() {

    }

    public ExercisesListResponse(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    public static final Parcelable.Creator<ExercisesListResponse> CREATOR = new Parcelable.Creator<ExercisesListResponse>() {
        @Override
        public ExercisesListResponse createFromParcel(Parcel source) {
            return new ExercisesListResponse(source);
        }

        @Override
        public ExercisesListResponse[] newArray(int size) {
            return new ExercisesListResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(exercises);
    }

    /**
     * Reads the BaseResponse part, written through super.writeToParcel, followed by the
     * exercises list.
     */
    protected ExercisesListResponse(Parcel in) {
        super(in);
        // writeList stores each element as a self-describing value, and this class loader lets
        // each one be rebuilt as an Exercise.
        this.exercises = in.readArrayList(Exercise.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
