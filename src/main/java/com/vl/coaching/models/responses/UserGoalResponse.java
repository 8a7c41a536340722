/*
 * Wraps a UserGoals object, either built in code through the one-argument constructor or filled by
 * Gson. With no annotation, Gson matches the field by its name "userGoals" unless a naming policy
 * is set. The goals travel as a nested Parcelable after the base fields.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.info.UserGoals;

public class UserGoalResponse extends BaseResponse {

    private UserGoals userGoals;

    public UserGoals getUserGoals() {
        return userGoals;
    }

    public void setUserGoals(UserGoals userGoals) {
        this.userGoals = userGoals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userGoals, flags);
    }

    public UserGoalResponse() {
    }

    /**
     * Lets code wrap goals it already holds without going through JSON.
     */
    public UserGoalResponse(UserGoals userGoals) {
        this.userGoals = userGoals;
    }

    protected UserGoalResponse(Parcel in) {
        super(in);
        // UserGoals must be Parcelable; the class loader given here is used to find its CREATOR,
        // and a null value is read back as null.
        this.userGoals = in.readParcelable(UserGoals.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserGoalResponse> CREATOR = new Parcelable.Creator<UserGoalResponse>() {
        @Override
        public UserGoalResponse createFromParcel(Parcel source) {
            return new UserGoalResponse(source);
        }

        @Override
        public UserGoalResponse[] newArray(int size) {
            return new UserGoalResponse[size];
        }
    };
}
