/*
 * Holds a generic list of BaseLog subclasses next to the inherited status fields, with removal by
 * log ID and Parcel support. The parcel stores the base fields and then the list, and writeList
 * tags each element with its runtime type.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BaseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseLogsResponse<T extends BaseLog> extends BaseResponse {

    private List<T> logs;

    public BaseLogsResponse() {
    }

    public BaseLogsResponse(T[] logs) {
        // The array is copied into a resizable list, so changes to the list do not affect the
        // array.
        this.logs = new ArrayList<>(Arrays.asList(logs));
    }

    /**
     * Keeps the given list itself, not a copy, so changes made through either reference are seen
     * by both. setLogs behaves the same way.
     */
    public BaseLogsResponse(List<T> logs) {
        this.logs = logs;
    }

    public List<T> getLogs() {
        return logs;
    }

    public void setLogs(List<T> logs) {
        this.logs = logs;
    }

    public boolean deleteLog(int logId) {
        if (logs == null || logs.isEmpty()) {
            return false;
        }

        int removedIndex = -1;

        // The loop runs to the end and keeps the last match, so with duplicate IDs only the last
        // one is removed: IDs [5, 7, 5] and logId 5 give removedIndex 2 and leave [5, 7].
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).getLogID() == logId) {
                removedIndex = i;
            }
        }

        if (removedIndex < 0) {
            return false;
        }

        // removedIndex is an int, so List.remove(int) is chosen, which removes by position rather
        // than by value. A fixed-size list from Arrays.asList would reject this call, which is why
        // the array constructor copies into an ArrayList.
        return logs.remove(removedIndex) != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(logs);
    }

    protected BaseLogsResponse(Parcel in) {
        super(in);
        logs = in.readArrayList(BaseLog.class.getClassLoader());
    }

    public static final Parcelable.Creator<BaseLogsResponse> CREATOR = new Parcelable.Creator<BaseLogsResponse>() {
        @Override
        public BaseLogsResponse createFromParcel(Parcel source) {
            return new BaseLogsResponse(source);
        }

        @Override
        public BaseLogsResponse[] newArray(int size) {
            return new BaseLogsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
