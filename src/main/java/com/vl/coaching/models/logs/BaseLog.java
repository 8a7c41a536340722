/*
 * Provides the shared part of every log record: a server id, the StartDate text and notes, all
 * mapped from JSON by Gson. Subclasses extend one parcel layout, calling super.writeToParcel and
 * super(in) before handling their own fields. Date parsing goes through the overridable
 * getOriginalFormat, and compareTo uses that parse to sort logs newest first.
 */
package com.vl.coaching.models.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseLog implements Parcelable, Comparable<BaseLog> {

    @SerializedName("LogID")
    @Expose
    private long LogID;

    @SerializedName("StartDate")
    @Expose
    private String Date;

    @SerializedName("Notes")
    @Expose
    private String notes;

    public long getLogID() {
        return LogID;
    }

    public void setLogID(long logID) {
        LogID = logID;
    }

    public String getDate() {
        return Date;
    }

    /**
     * Builds a new formatter on each call, using the default locale. Subclasses that override this
     * change how getDateObject and compareTo read StartDate.
     */
    public SimpleDateFormat getOriginalFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    }

    /**
     * On a ParseException it prints the trace, reports it to Crashlytics and returns null, so
     * callers must handle null.
     */
    public Date getDateObject() {
        try {
            return getOriginalFormat().parse(getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Default is an empty string. BodyTempLog overrides it to return its external source name.
     */
    public String getLogSourceSystemName() {
        return "";
    }

    /**
     * Default is an empty string. BodyTempLog and ExerciseLog override it with their JSON value.
     */
    public String getLogExternalSourceNameForUser() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this before writing their own fields, and BaseLog(Parcel) reads the same three
     * values first. Both sides must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(LogID);
        dest.writeString(Date);
        dest.writeString(notes);
    }

    /**
     * Subclass parcel constructors must call this first, because the three base values sit at the
     * start of the parcel.
     */
    protected BaseLog(Parcel in) {
        LogID = in.readLong();
        Date = in.readString();
        notes = in.readString();
    }

    public BaseLog() {
    }

    @Override
    public int compareTo(BaseLog o) {
        // The -1 reverses Date order so that a sort puts the latest log first. For example, if
        // this log is later than o, Date.compareTo is positive and the result is negative. Both
        // dates must parse, because the result of getDateObject is dereferenced directly.
        return this.getDateObject().compareTo(o.getDateObject()) * -1;
    }
}
