/*
 * Holds a list of CodeValuePair entries on top of BaseResponse and moves it through a Parcel after
 * the base fields, with writeTypedList and createTypedArrayList using CodeValuePair.CREATOR.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.CodeValuePair;

import java.util.ArrayList;

public class LookupResponse extends BaseResponse implements Parcelable {

    private ArrayList<CodeValuePair> List;

    public LookupResponse() {

    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * response.
     */
    public ArrayList<CodeValuePair> getList() {
        return List;
    }

    public void setList(ArrayList<CodeValuePair> list) {
        List = list;
    }

    protected LookupResponse(Parcel in) {
        super(in);
        // A null list written by writeTypedList reads back as null, not as an empty list.
        List = in.createTypedArrayList(CodeValuePair.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(List);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LookupResponse> CREATOR = new Creator<LookupResponse>() {
        @Override
        public LookupResponse createFromParcel(Parcel in) {
            return new LookupResponse(in);
        }

        @Override
        public LookupResponse[] newArray(int size) {
            return new LookupResponse[size];
        }
    };
}
