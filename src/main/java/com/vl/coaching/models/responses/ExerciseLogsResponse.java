/*
 * Wraps a list of ExerciseLog entries with the inherited status fields. writeToParcel sends the
 * base fields and then the typed list, and the Parcel constructor reads them back in the same
 * order through ExerciseLog.CREATOR.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;

import com.vl.coaching.models.logs.ExerciseLog;

import java.util.List;

public class ExerciseLogsResponse extends BaseResponse {

    private List<ExerciseLog> exerciseLogs;

    public ExerciseLogsResponse() {
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list.
     */
    public ExerciseLogsResponse(List<ExerciseLog> exerciseLogs) {
        this.exerciseLogs = exerciseLogs;
    }

    public List<ExerciseLog> getExerciseLogs() {
        return exerciseLogs;
    }

    public void setExerciseLogs(List<ExerciseLog> exerciseLogs) {
        this.exerciseLogs = exerciseLogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the list size, or -1 for a null list, before the entries, and
        // calls each entry's own writeToParcel.
        dest.writeTypedList(exerciseLogs);
    }

    protected ExerciseLogsResponse(Parcel in) {
        super(in);
        exerciseLogs = in.createTypedArrayList(ExerciseLog.CREATOR);
    }

    public static final Creator<ExerciseLogsResponse> CREATOR = new Creator<ExerciseLogsResponse>() {
        @Override
        public ExerciseLogsResponse createFromParcel(Parcel source) {
            return new ExerciseLogsResponse(source);
        }

        @Override
        public ExerciseLogsResponse[] newArray(int size) {
            return new ExerciseLogsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
