/*
 * Wraps the server's medication list, under JSON key List, with the inherited status fields. It
 * parcels that list as the base fields followed by a typed list of CabinetMedication entries.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CabinetResponse extends BaseResponse implements Parcelable {

    /**
     * The field is named List, like the java.util interface. java.util.List is not imported here,
     * so the name does not clash.
     */
    @SerializedName("List")
    public ArrayList<CabinetMedication> List;

    public CabinetResponse() {
    }

    public CabinetResponse(ArrayList<CabinetMedication> list) {
        List = list;
    }

    private CabinetResponse(Parcel in) {
        super(in);
        // Each entry is rebuilt through CabinetMedication.CREATOR, matching the writeTypedList
        // call in writeToParcel.
        List = in.createTypedArrayList(CabinetMedication.CREATOR);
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

    public static final Creator<CabinetResponse> CREATOR = new Creator<CabinetResponse>() {
        @Override
        public CabinetResponse createFromParcel(Parcel in) {
            return new CabinetResponse(in);
        }

        @Override
        public CabinetResponse[] newArray(int size) {
            return new CabinetResponse[size];
        }
    };
}
