/*
 * Renders a list of MoodLog entries as history rows, each showing a formatted date, optional notes
 * and the mood title. Long-presses are reported to an OnDeleteMoodLogListener. The adapter keeps
 * the caller's list reference, so getCount and getView read that list directly. Each row carries
 * its MoodLog as a view tag, and the long-click handler finds the entry through that tag rather
 * than through getItem.
 */
package com.vl.coaching.tracker.mood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellator.core.models.Mood;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.tracker.LogsListAdapter;

import java.text.ParseException;
import java.util.List;

public class MoodLogsListAdapter extends LogsListAdapter {

    private List<MoodLog> moodLogsList = null;
    private OnDeleteMoodLogListener listener;

    MoodLogsListAdapter(Context c, final List<MoodLog> list, OnDeleteMoodLogListener listener) {

        super(c);
        moodLogsList = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read here.
        return moodLogsList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null, and getItemId returns 0, for every position. Callers get the log from
        // the row tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // Recycled rows are reused as they are. Date, notes, mood, tag and long-click listener are
        // all set again below, so nothing from the previous position remains.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.mood_history_listrow, null);
        }

        MoodLog moodLogsData = moodLogsList.get(position);

        TextView dateTxt = (TextView) rowView.findViewById(R.id.date_txt);
        TextView notesTxt = (TextView) rowView.findViewById(R.id.notes_val);
        TextView moodVal = (TextView) rowView.findViewById(R.id.mood_in_txt);

        try {
            // originalFormat and targetFormat come from LogsListAdapter. If parsing fails, the raw
            // date string is shown unchanged.
            dateTxt.setText(targetFormat.format(originalFormat.parse(moodLogsData.getDate())));
        } catch (ParseException e) {
            dateTxt.setText(moodLogsData.getDate());
            e.printStackTrace();
        }

        notesTxt.setVisibility(View.GONE);
        // Notes appear only when they are non-null and non-empty. A value made of spaces passes
        // this check and shows as blank text after trim.
        if (moodLogsData.getNotes() != null && !moodLogsData.getNotes().equalsIgnoreCase("")) {
            notesTxt.setText(moodLogsData.getNotes().trim());
            notesTxt.setVisibility(View.VISIBLE);
        } else {
            notesTxt.setVisibility(View.GONE);
        }

        moodVal.setText(Mood.getTitleResId(moodLogsData.getMoodType()));
        rowView.setTag(moodLogsData);

        // The handler reads the tag at click time, so a recycled row reports the log it currently
        // shows. Returning false leaves the long click unconsumed.
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDeleteMoodLog((MoodLog) v.getTag());
                }
                return false;
            }
        });

        return rowView;
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     */
    interface OnDeleteMoodLogListener {
        void onDeleteMoodLog(final MoodLog log);
    }

}
