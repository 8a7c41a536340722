/*
 * Holds graph data as paired systolic and diastolic int arrays, a long array of dates and a
 * minimum and maximum int, alongside the BaseResponse fields. isEmpty reports whether any of the
 * three arrays is missing or empty. The Parcel path writes the two ints and three arrays after the
 * base part and reads them back in the same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class BPGraphDataResponse extends BaseResponse implements Parcelable {
    /**
     * minValue and maxValue are written to the Parcel, so a copy made by CREATOR keeps them.
     */
    public int minValue;
    public int maxValue;

    public int[] systolicValues;
    public int[] diastolicValues;
    public long[] dates;

    public BPGraphDataResponse() {
    }

    /**
     * Returns true as soon as any one array is null or has length 0; for example five systolic
     * values, five diastolic values and zero dates give true. The array lengths are not compared
     * with each other.
     */
    public boolean isEmpty() {
        return (systolicValues == null || systolicValues.length == 0) ||
                (diastolicValues == null || diastolicValues.length == 0) ||
                (dates == null || dates.length == 0);
    }

    /**
     * The order of reads here, base part, two ints, two int arrays, then the long array, must
     * match writeToParcel one for one.
     */
    private BPGraphDataResponse(Parcel in) {
        super(in);
        minValue = in.readInt();
        maxValue = in.readInt();
        systolicValues = in.createIntArray();
        diastolicValues = in.createIntArray();
        dates = in.createLongArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
        dest.writeIntArray(systolicValues);
        dest.writeIntArray(diastolicValues);
        dest.writeLongArray(dates);
    }

    public static final Creator<BPGraphDataResponse> CREATOR = new Creator<BPGraphDataResponse>() {
        @Override
        public BPGraphDataResponse createFromParcel(Parcel in) {
            return new BPGraphDataResponse(in);
        }

        @Override
        public BPGraphDataResponse[] newArray(int size) {
            return new BPGraphDataResponse[size];
        }
    };
}
