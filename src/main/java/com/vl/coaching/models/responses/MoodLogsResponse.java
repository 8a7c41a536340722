/*
 * Carries a list of MoodLog entries on top of BaseResponse, either passed to a constructor or set
 * later, and moves it through a Parcel after the base fields.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.MoodLog;

import java.util.List;

public class MoodLogsResponse extends BaseResponse {

    /**
     * Null until set when the no-argument constructor is used; a null list passes through a Parcel
     * as null.
     */
    private List<MoodLog> moodLogs;

    public List<MoodLog> getMoodLogs() {
        return moodLogs;
    }

    public void setMoodLogs(List<MoodLog> moodLogs) {
        this.moodLogs = moodLogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes each MoodLog without its class name, so the Parcel constructor
        // must rebuild them with MoodLog.CREATOR, in the same order after super(in).
        dest.writeTypedList(moodLogs);
    }

    public MoodLogsResponse() {
    }

    public MoodLogsResponse(List<MoodLog> moodLogs) {
        this.moodLogs = moodLogs;
    }

    protected MoodLogsResponse(Parcel in) {
        super(in);
        moodLogs = in.createTypedArrayList(MoodLog.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MoodLogsResponse> CREATOR = new Parcelable.Creator<MoodLogsResponse>() {
        @Override
        public MoodLogsResponse createFromParcel(Parcel source) {
            return new MoodLogsResponse(source);
        }

        @Override
        public MoodLogsResponse[] newArray(int size) {
            return new MoodLogsResponse[size];
        }
    };
}
