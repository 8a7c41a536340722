/*
 * Extends CandleEntry with a date label and the times of the high and low readings, which
 * BGGraphPopup shows beside the values. shadowH and shadowL become the values that getHigh and
 * getLow return.
 */
package com.vl.coaching.ui.view;

import com.github.mikephil.charting.data.CandleEntry;

public class CustomCandleEntry extends CandleEntry {

    private String date;
    private String Maxtime;
    private String Mintime;

    public CustomCandleEntry(float x, float shadowH, float shadowL, float open, float close,String date, String Maxtime, String Mintime) {
        super(x, shadowH, shadowL, open, close);
        this.Maxtime = Maxtime;
        this.Mintime = Mintime;
        this.date = date;

    }

    public String getDate() {
        return date;
    }

    public String getMaxtime() {
        return Maxtime;
    }

    public String getMintime() {
        return Mintime;
    }


}
