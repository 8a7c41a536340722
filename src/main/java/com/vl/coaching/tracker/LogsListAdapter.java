/*
 * Abstract list adapter base that holds a context and two date formats in the device locale. One
 * format reads zone-less ISO-style timestamps and one writes the full month name, day and year.
 */
package com.vl.coaching.tracker;

import android.content.Context;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class LogsListAdapter extends BaseAdapter {

    protected SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    protected SimpleDateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
    protected Context context;

    protected LogsListAdapter(Context context){
        this.context = context;
    }
}
