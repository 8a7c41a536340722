/*
 * Holds the value–text pairs returned by a medication search and passes them between components as
 * a Parcelable. The list has no @SerializedName, so Gson matches it by the field name "List"
 * unless a naming policy is set.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.ValueTextPair;

import java.util.ArrayList;

public class SearchMedicationResponse extends BaseResponse implements Parcelable {

    /**
     * May be null when the key is absent; writeTypedList writes a -1 count for null and
     * createTypedArrayList returns null for it.
     */
    private ArrayList<ValueTextPair> List;

    public SearchMedicationResponse() {
    }

    /**
     * Private, so instances built from a parcel come only through CREATOR below.
     */
    private SearchMedicationResponse(Parcel in) {
        super(in);
        List = in.createTypedArrayList(ValueTextPair.CREATOR);
    }

    public ArrayList<ValueTextPair> getList() {
        return List;
    }

    public void setList(ArrayList<ValueTextPair> list) {
        List = list;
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

    public static final Creator<SearchMedicationResponse> CREATOR = new Creator<SearchMedicationResponse>() {
        @Override
        public SearchMedicationResponse createFromParcel(Parcel in) {
            return new SearchMedicationResponse(in);
        }

        @Override
        public SearchMedicationResponse[] newArray(int size) {
            return new SearchMedicationResponse[size];
        }
    };
}
