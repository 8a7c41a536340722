/*
 * Carries a list of BPLog entries together with the status fields inherited from BaseResponse, and
 * moves both through an Android Parcel. writeToParcel writes the base fields first and then the
 * typed list, and the private Parcel constructor reads them back in that order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BPLog;

import java.util.ArrayList;
import java.util.Arrays;

public class BPLogResponse extends BaseResponse implements Parcelable {

    public ArrayList<BPLog> itemsList;

    public BPLogResponse(BPLog[] bpLogs) {
        super();
        // Copies the array into a new ArrayList, so the list can grow or shrink without touching
        // the caller's array.
        this.itemsList = new ArrayList<>(Arrays.asList(bpLogs));
    }

    private BPLogResponse(Parcel in) {
        super(in);
        // Each entry is rebuilt through BPLog.CREATOR, which matches the writeTypedList call in
        // writeToParcel.
        itemsList = in.createTypedArrayList(BPLog.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(itemsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BPLogResponse> CREATOR = new Parcelable.Creator<BPLogResponse>() {
        @Override
        public BPLogResponse createFromParcel(Parcel source) {
            return new BPLogResponse(source);
        }

        @Override
        public BPLogResponse[] newArray(int size) {
            return new BPLogResponse[size];
        }
    };
}
