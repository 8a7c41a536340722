/*
 * Holds a list of Coach objects on top of the BaseResponse fields and carries both across Android
 * parcels: the list, filled by setUsers, is written after the base fields and rebuilt in that
 * order by the Parcel constructor that CREATOR calls.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellator.messenger2.model.Coach;

import java.util.ArrayList;

/**
 * The users asked for by id, as coaches.
 */
public class UsersResponse extends BaseResponse implements Parcelable {

    private ArrayList<Coach> users;

    public UsersResponse() {
    }

    public void setUsers(ArrayList<Coach> users) {
        this.users = users;
    }

    protected UsersResponse(Parcel in) {
        super(in);
        // Rebuilds each Coach with Coach.CREATOR, the counterpart of writeTypedList in
        // writeToParcel, so the two calls must change together.
        users = in.createTypedArrayList(Coach.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UsersResponse> CREATOR = new Creator<UsersResponse>() {
        @Override
        public UsersResponse createFromParcel(Parcel in) {
            return new UsersResponse(in);
        }

        @Override
        public UsersResponse[] newArray(int size) {
            return new UsersResponse[size];
        }
    };
}
