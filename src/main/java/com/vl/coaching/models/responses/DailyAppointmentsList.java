/*
 * Wraps a list of DailyAppointment objects with the inherited status fields. writeTypedList calls
 * each appointment's own writeToParcel, so every element carries its own status fields as well as
 * the appointment data.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DailyAppointmentsList extends BaseResponse implements Parcelable {

    public List<DailyAppointment> dailyAppointments;

    public DailyAppointmentsList() {
    }

    /**
     * Keeps the given list reference instead of copying it.
     */
    public DailyAppointmentsList(List<DailyAppointment> dailyAppointments) {
        this.dailyAppointments = dailyAppointments;
    }

    private DailyAppointmentsList(Parcel in) {
        super(in);
        // Elements are rebuilt through DailyAppointment.CREATOR, so each one is read in
        // DailyAppointment's own field sequence.
        dailyAppointments = in.createTypedArrayList(DailyAppointment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(dailyAppointments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyAppointmentsList> CREATOR = new Creator<DailyAppointmentsList>() {
        @Override
        public DailyAppointmentsList createFromParcel(Parcel in) {
            return new DailyAppointmentsList(in);
        }

        @Override
        public DailyAppointmentsList[] newArray(int size) {
            return new DailyAppointmentsList[size];
        }
    };
}
