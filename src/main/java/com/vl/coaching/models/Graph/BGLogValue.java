/*
 * Gson-mapped value of one BG record holding two readings, each with a level, a time and an event,
 * read from the keys BG1/BG2, Time1/Time2 and Events1/Events2. BGGraphModel treats bg and time as
 * the first reading and bg2 and time2 as the second.
 */
package com.vl.coaching.models.Graph;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.BGTrackerLogEvent;

import java.util.Date;

public class BGLogValue {
    /**
     * Primitive floats stay 0 when their key is absent from the JSON, so a missing reading plots
     * as 0 rather than being skipped.
     */
    @SerializedName("BG1") private float bg;
    @SerializedName("BG2") private float bg2;
    @SerializedName("Time1") private Date time;
    /**
     * May be null; BGGraphModel checks it before formatting and shows an empty string instead.
     */
    @SerializedName("Time2") private Date time2;
    @SerializedName("Events1") private BGTrackerLogEvent event1;
    @SerializedName("Events2") private BGTrackerLogEvent event2;


    public float getBg() {
        return bg;
    }

    public void setBg(float bg) {
        this.bg = bg;
    }

    public float getBg2() {
        return bg2;
    }

    public void setBg2(float bg2) {
        this.bg2 = bg2;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime2() {
        return time2;
    }

    public void setTime2(Date time2) {
        this.time2 = time2;
    }

    public BGTrackerLogEvent getEvent1() {
        return event1;
    }

    public void setEvent1(BGTrackerLogEvent event1) {
        this.event1 = event1;
    }

    public BGTrackerLogEvent getEvent2() {
        return event2;
    }

    public void setEvent2(BGTrackerLogEvent event2) {
        this.event2 = event2;
    }
}
