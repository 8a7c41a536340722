/*
 * Holds two Medication lists, filled by Gson from the MedicationTrackerList and
 * MedicationAsNeededList keys, and passes them through a Parcel after the BaseResponse fields.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.Medication;

import java.util.ArrayList;

public class MedicationTrackerResponse extends BaseResponse implements Parcelable {

    @SerializedName("MedicationTrackerList")
    public ArrayList<Medication> medicationTrackerList;
    @SerializedName("MedicationAsNeededList")
    public ArrayList<Medication> medicationAsNeededList;

    public MedicationTrackerResponse() {

    }

    protected MedicationTrackerResponse(Parcel in) {
        super(in);
        // Both lists use the same typed format with Medication.CREATOR, so only their order tells
        // them apart; reading them in a different order than writeToParcel writes them would swap
        // the tracker and as-needed lists.
        medicationTrackerList = in.createTypedArrayList(Medication.CREATOR);
        medicationAsNeededList = in.createTypedArrayList(Medication.CREATOR);
    }

    public static final Creator<MedicationTrackerResponse> CREATOR = new Creator<MedicationTrackerResponse>() {
        @Override
        public MedicationTrackerResponse createFromParcel(Parcel in) {
            return new MedicationTrackerResponse(in);
        }

        @Override
        public MedicationTrackerResponse[] newArray(int size) {
            return new MedicationTrackerResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Either list may be null and is restored as null.
        dest.writeTypedList(medicationTrackerList);
        dest.writeTypedList(medicationAsNeededList);
    }
}
