/*
 * Holds two lists of CodeValuePair entries, meal times and medication times, which Gson reads from
 * the MealTimes and MedicationTimes keys, alongside the BaseResponse fields. Both lists are
 * parcelled as typed lists after the base part and rebuilt with CodeValuePair.CREATOR in the same
 * order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.CodeValuePair;

import java.util.ArrayList;

public class BGReadingTimesResponse extends BaseResponse implements Parcelable {
    @SerializedName("MealTimes")
    public ArrayList<CodeValuePair> mealTimes;

    @SerializedName("MedicationTimes")
    public ArrayList<CodeValuePair> medicationTimes;

    public BGReadingTimesResponse() {
    }

    protected BGReadingTimesResponse(Parcel in) {
        super(in);
        // mealTimes must be read before medicationTimes to mirror writeToParcel; swapping them
        // would put the meal entries into the medication list.
        mealTimes = in.createTypedArrayList(CodeValuePair.CREATOR);
        medicationTimes = in.createTypedArrayList(CodeValuePair.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mealTimes);
        dest.writeTypedList(medicationTimes);
    }

    public static final Creator<BGReadingTimesResponse> CREATOR = new Creator<BGReadingTimesResponse>() {
        @Override
        public BGReadingTimesResponse createFromParcel(Parcel in) {
            return new BGReadingTimesResponse(in);
        }

        @Override
        public BGReadingTimesResponse[] newArray(int size) {
            return new BGReadingTimesResponse[size];
        }
    };
}
