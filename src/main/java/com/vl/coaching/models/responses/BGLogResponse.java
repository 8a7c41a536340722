/*
 * Holds a list of BGLog entries with the BaseResponse fields and carries them through a Parcel as
 * a typed list. writeToParcel writes the base part and then the list; the private constructor
 * rebuilds it with BGLog.CREATOR after super(in).
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BGLog;

import java.util.ArrayList;
import java.util.Arrays;

public class BGLogResponse extends BaseResponse implements Parcelable{
    public ArrayList<BGLog> itemsList;

    /**
     * Copies the elements into a new ArrayList, so changing the list leaves the caller's array
     * alone, though the BGLog objects are shared; a null array makes Arrays.asList throw
     * NullPointerException.
     */
    public BGLogResponse(BGLog[] itemsList) {
        this.itemsList = new ArrayList<>(Arrays.asList(itemsList));
    }

    private BGLogResponse(Parcel in) {
        super(in);
        itemsList = in.createTypedArrayList(BGLog.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.itemsList);
    }

    public static final Creator<BGLogResponse> CREATOR = new Creator<BGLogResponse>() {
        @Override
        public BGLogResponse createFromParcel(Parcel in) {
            return new BGLogResponse(in);
        }

        @Override
        public BGLogResponse[] newArray(int size) {
            return new BGLogResponse[size];
        }
    };
}
