/*
 * Builds the JSON body for one session report, as Gson serializes it. getNew fills the session
 * date in UTC plus the device, OS and a default app version. Callers then set the program,
 * duration and real version. setDbEvents keeps the stored events and converts each one into an
 * exposed entry.
 */
package com.ellator.core.analytic.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellator.core.analytic.database.entities.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SessionEvents {
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("ProgramID")
    @Expose
    private int programId;
    @SerializedName("SessionDuration")
    @Expose
    private int sessionDuration;
    @SerializedName("Device")
    @Expose
    private String deviceName;
    @SerializedName("OSVersion")
    @Expose
    private String OSVersion;
    @SerializedName("AppVersion")
    @Expose
    private String appVersion;
    @SerializedName("Events")
    @Expose
    private List<SessionEvent> sessionEvents;

    private List<Event> dbEvents;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public List<SessionEvent> getSessionEvents() {
        return sessionEvents;
    }

    public void setSessionEvents(List<SessionEvent> sessionEvents) {
        this.sessionEvents = sessionEvents;
    }

    /**
     * Keeps the given list and rebuilds sessionEvents from it, one entry per event in the same
     * order.
     */
    public void setDbEvents(List<Event> events) {
        this.dbEvents = events;
        // On null the previous sessionEvents list is left as it was.
        if (events == null)
            return;
        List<SessionEvent> list = new ArrayList<>(events.size());
        // One formatter is shared across the loop, since each call to newUtcFormat creates a new
        // one.
        DateFormat dateFormat = newUtcFormat();
        for (Event e : events) {
            SessionEvent se = new SessionEvent();
            // Event dates are epoch milliseconds; the pattern has no millisecond field, so those
            // are dropped.
            se.setDate(dateFormat.format(new Date(e.getDate())) + "+0000");
            se.setType(e.getAction());
            se.setValue(e.getValue());
            list.add(se);
        }
        this.sessionEvents = list;
    }

    /**
     * Takes the start time in epoch milliseconds; the app version set here is a fixed default that
     * trackSessionLength replaces when it has a non-empty version.
     */
    public static SessionEvents getNew(final long startTimeMillis) {
        SessionEvents sessionEvents = new SessionEvents();
        sessionEvents.setDate(newUtcFormat().format(startTimeMillis) + "+0000");
        sessionEvents.setAppVersion(String.format(Locale.ENGLISH, "%s#%d", "6.9.1", 1058));
        // Manufacturer and model are joined with no separator.
        sessionEvents.setDeviceName(Build.MANUFACTURER + Build.MODEL);
        sessionEvents.setOSVersion(Build.VERSION.RELEASE);
        return sessionEvents;
    }

    /** Formats in UTC, so that the "+0000" appended to its text holds. */
    private static DateFormat newUtcFormat() {
        // SimpleDateFormat is not thread-safe, so a new instance per call avoids sharing one
        // between threads.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
    /**
     * Joins the name and code with '#', so "2.0" and 15 give "2.0#15"; Locale.ENGLISH keeps the
     * digits ASCII.
     */
    public void setAppVersion(String version, int versionCode) {
        setAppVersion(String.format(Locale.ENGLISH, "%s#%d", version, versionCode));
    }

    public List<Event> getDbEvents() {
        return dbEvents;
    }

    /**
     * Logged to Crashlytics by the worker; dbEvents is left out.
     */
    @Override
    public String toString() {
        return "SessionEvents{" +
                "date='" + date + '\'' +
                ", programId=" + programId +
                ", sessionDuration=" + sessionDuration +
                ", deviceName='" + deviceName + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sessionEvents=" + sessionEvents +
                '}';
    }

    /**
     * One exposed entry of the Events array, copied from a database event by setDbEvents: Type
     * holds the event's action.
     */
    private static class SessionEvent {
        @SerializedName("Type")
        @Expose
        private int type;
        @SerializedName("Value")
        @Expose
        private int value;
        @SerializedName("Date")
        @Expose
        private String date;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public String toString() {
            return "SessionEvent{" +
                    "type=" + type +
                    ", value=" + value +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
