/*
 * Wraps a list of ExerciseGraphModel points with the inherited status fields and carries them
 * through a Parcel as the base fields followed by a typed list. The field has no SerializedName,
 * so Gson would look for the key graphModelsList.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;

import com.vl.coaching.models.logs.ExerciseGraphModel;

import java.util.List;

public class ExerciseGraphDataResponse extends BaseResponse {

    private List<ExerciseGraphModel> graphModelsList;

    public List<ExerciseGraphModel> getGraphModelsList() {
        return graphModelsList;
    }

    public void setGraphModelsList(List<ExerciseGraphModel> graphModelsList) {
        this.graphModelsList = graphModelsList;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here.
     */
    public ExerciseGraphDataResponse(List<ExerciseGraphModel> graphModelsList) {
        this.graphModelsList = graphModelsList;
    }

    public ExerciseGraphDataResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(graphModelsList);
    }

    protected ExerciseGraphDataResponse(Parcel in) {
        super(in);
        // A null list written by writeTypedList is read back as null, not as an empty list.
        graphModelsList = in.createTypedArrayList(ExerciseGraphModel.CREATOR);
    }

    public static final Creator<ExerciseGraphDataResponse> CREATOR = new Creator<ExerciseGraphDataResponse>() {
        @Override
        public ExerciseGraphDataResponse createFromParcel(Parcel source) {
            return new ExerciseGraphDataResponse(source);
        }

        @Override
        public ExerciseGraphDataResponse[] newArray(int size) {
            return new ExerciseGraphDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
