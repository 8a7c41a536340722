/*
 * Wraps a list of weight log entries on top of the shared base response and makes it Parcelable.
 * writeToParcel emits the base fields and then the list, and the Parcel constructor reads them in
 * the same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.WeightLog;

import java.util.List;

public class WeightLogsResponse extends BaseResponse {
    private List<WeightLog> weightLogs;

    public List<WeightLog> getWeightLogs() {
        return weightLogs;
    }

    public void setWeightLogs(List<WeightLog> weightLogs) {
        this.weightLogs = weightLogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This must stay in step with the Parcel constructor: any new field has to be written and
        // read at the same position after the list.
        dest.writeTypedList(this.weightLogs);
    }

    public WeightLogsResponse() {
        super();
    }

    public WeightLogsResponse(List<WeightLog> weightLogs) {
        this.weightLogs = weightLogs;
    }

    protected WeightLogsResponse(Parcel in) {
        super(in);
        this.weightLogs = in.createTypedArrayList(WeightLog.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and newArray to build typed arrays of
     * them.
     */
    public static final Parcelable.Creator<WeightLogsResponse> CREATOR =
            new Parcelable.Creator<WeightLogsResponse>() {
                public WeightLogsResponse createFromParcel(Parcel source) {
                    return new WeightLogsResponse(source);
                }

                public WeightLogsResponse[] newArray(int size) {
                    return new WeightLogsResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
}
