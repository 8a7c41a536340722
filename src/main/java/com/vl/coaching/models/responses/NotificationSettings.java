/*
 * Holds on/off flags for each notification kind, filled by Gson from keys marked @Expose and
 * @SerializedName, plus a local Sms flag. It moves the six flags through a Parcel as one byte each
 * in a fixed order. Unlike the other writeToParcel methods here, neither the Parcel constructor
 * nor writeToParcel touches the BaseResponse part, so the two stay in step with each other.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettings extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("Medications")
    public boolean Medications;

    @Expose
    @SerializedName("Appointments")
    public boolean Appointments;

    @Expose
    @SerializedName("Tasks")
    public boolean Tasks;

    @Expose
    @SerializedName("Messages")
    public boolean Messages;

    @Expose
    @SerializedName("GroupChatMessages")
    public boolean GroupChatMessages;

    public boolean Sms = false;

    public NotificationSettings() {

    }

    private NotificationSettings(Parcel in) {
        // The implicit BaseResponse no-argument constructor runs first, then the bytes are read in
        // the order writeToParcel wrote them; any non-zero byte reads as true.
        Medications = in.readByte() != 0;
        Appointments = in.readByte() != 0;
        Tasks = in.readByte() != 0;
        Messages = in.readByte() != 0;
        GroupChatMessages = in.readByte() != 0;
        Sms = in.readByte() != 0;
    }

    public boolean isMedications() {
        return Medications;
    }

    public void setMedications(boolean medications) {
        Medications = medications;
    }

    public boolean isAppointments() {
        return Appointments;
    }

    public void setAppointments(boolean appointments) {
        Appointments = appointments;
    }

    public boolean isTasks() {
        return Tasks;
    }

    public void setTasks(boolean tasks) {
        Tasks = tasks;
    }

    public boolean isMessages() {
        return Messages;
    }

    public void setMessages(boolean messages) {
        Messages = messages;
    }

    public boolean isGroupChatMessages() {
        return GroupChatMessages;
    }

    public void setGroupChatMessages(boolean groupChatMessages) {
        GroupChatMessages = groupChatMessages;
    }

    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel source) {
            return new NotificationSettings(source);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, Medications true with all other flags false gives the bytes 1, 0, 0, 0, 0,
        // 0.
        dest.writeByte((byte) (Medications ? 1 : 0));
        dest.writeByte((byte) (Appointments ? 1 : 0));
        dest.writeByte((byte) (Tasks ? 1 : 0));
        dest.writeByte((byte) (Messages ? 1 : 0));
        dest.writeByte((byte) (GroupChatMessages ? 1 : 0));
        dest.writeByte((byte) (Sms ? 1 : 0));
    }
}
