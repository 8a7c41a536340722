/*
 * Wraps a list of BodyTempLog entries with the inherited status fields and parcels them as the
 * base fields followed by a typed list. The list field has no SerializedName annotation, so Gson
 * would match it to a JSON key named bodyTempLogs.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BodyTempLog;

import java.util.List;

public class BodyTemLogsResponse extends BaseResponse {
    private List<BodyTempLog> bodyTempLogs;

    public List<BodyTempLog> getBodyTempLogs() {
        return bodyTempLogs;
    }

    public void setBodyTempLogs(List<BodyTempLog> bodyTempLogs) {
        this.bodyTempLogs = bodyTempLogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(bodyTempLogs);
    }

    public BodyTemLogsResponse() {
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public BodyTemLogsResponse(List<BodyTempLog> bodyTempLog) {
        bodyTempLogs = bodyTempLog;
    }

    protected BodyTemLogsResponse(Parcel in) {
        super(in);
        // createTypedArrayList rebuilds each entry through BodyTempLog.CREATOR. A list that was
        // written as null comes back as null, not as an empty list.
        bodyTempLogs = in.createTypedArrayList(BodyTempLog.CREATOR);
    }

    public static final Parcelable.Creator<BodyTemLogsResponse> CREATOR = new Parcelable.Creator<BodyTemLogsResponse>() {
        @Override
        public BodyTemLogsResponse createFromParcel(Parcel source) {
            return new BodyTemLogsResponse(source);
        }

        @Override
        public BodyTemLogsResponse[] newArray(int size) {
            return new BodyTemLogsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
