/*
 * Binds a caller-supplied list of logs to list rows. Each row shows the log date rewritten through
 * the parent adapter's formats, the trimmed notes when present, the text built by the supplied
 * LogFormatter, and a source label and icon chosen from the log's external source name and source
 * system name. The list is held by reference, and the row count is read from it on each call. Each
 * row view is tagged with its current log, and a long press passes that log to the optional delete
 * listener.
 */
package com.vl.coaching.tracker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BaseLog;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * getItem and getItemId return fixed values (null and 0), so a row's log is reached through the
 * view tag set in getView rather than through the adapter.
 */
public class BaseTrackerLogsListAdapter<T extends BaseLog> extends LogsListAdapter{
    private List<T> userLogs = null;
    private OnDeleteLogListener<T> deleteLogListener;
    private LogFormatter<T> logFormatter;

    /**
     * Receives the log of a long-pressed row. When no listener is given (null), long presses do
     * nothing.
     */
    interface OnDeleteLogListener<T extends BaseLog> {
        void onDeleteLog(final T userLog);
    }

    /**
     * Builds the main text of a row. The result is set with BufferType.SPANNABLE so its styling
     * spans reach the TextView.
     */
    public interface LogFormatter<T extends BaseLog> {
        SpannableStringBuilder getFormattedLogText(final T userLog);
    }

    BaseTrackerLogsListAdapter(final Context context, final List<T> userLogs,
                               final OnDeleteLogListener<T> deleteLogListener,
                               final LogFormatter<T> logFormatter) {
        super(context);
        this.userLogs = userLogs;
        this.deleteLogListener = deleteLogListener;
        this.logFormatter = logFormatter;
    }

    @Override
    public int getCount() {
        // userLogs must be non-null here, since size() is called on it directly.
        return userLogs.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView( final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused as is. Every field below is therefore reset on each bind, so no
        // state from another position carries over.
        View logItem = convertView;
        if (logItem == null) {
            logItem = LayoutInflater.from(context).inflate(R.layout.tracker_log_list_item, null);
        }

        final T userLog = userLogs.get(position);

        final TextView time = (TextView) logItem.findViewById(R.id.date_txt);
        final TextView logText = (TextView) logItem.findViewById(R.id.log_item_content_text_view);
        final TextView notes = (TextView) logItem.findViewById(com.vl.ferro.R.id.notes_field);
        final View fromFitbitLayout =  logItem.findViewById(R.id.from_fitbit_ll);
        final TextView fromFibitText = (TextView) logItem.findViewById(R.id.fitbit_txt);
        final ImageView fitbitImage = (ImageView) logItem.findViewById(R.id.fitbit_image);

        // originalFormat and targetFormat come from the parent adapter. If the stored date does
        // not match originalFormat, the raw string is shown instead.
        try {
            Date date = originalFormat.parse(userLog.getDate());
            time.setText(targetFormat.format(date));
        } catch (final ParseException e) {
            time.setText(userLog.getDate());
            e.printStackTrace();
        }

        // Comparing against "" is only an emptiness test. Notes are hidden when null or empty.
        if ((userLog.getNotes() != null) && !userLog.getNotes().equalsIgnoreCase("")) {
            notes.setText(userLog.getNotes().trim());
            notes.setVisibility(View.VISIBLE);
        } else {
            notes.setVisibility(View.GONE);
        }

        logText.setText(logFormatter.getFormattedLogText(userLog), TextView.BufferType.SPANNABLE);

        // A non-empty external source name is shown as "from <name>" with the icon hidden, but the
        // source-system check below runs afterwards and has the final say on visibility.
        if (!TextUtils.isEmpty(userLog.getLogExternalSourceNameForUser())) {
            fromFitbitLayout.setVisibility(View.VISIBLE);
            fromFibitText.setText("from " + userLog.getLogExternalSourceNameForUser());
            fitbitImage.setVisibility(View.GONE);

        } else {
            fromFitbitLayout.setVisibility(View.GONE);
            fromFibitText.setText("");
        }

        // Both literals are matched ignoring case, while the second branch needs "GoogleFit" as a
        // case-sensitive substring. For any other system name the label row is hidden and its text
        // cleared, even when a source name was set above.
        if ("fitbit".equalsIgnoreCase(userLog.getLogSourceSystemName())||"EXTERNAL.fitbit".equalsIgnoreCase(userLog.getLogSourceSystemName())) {
            {
                fromFitbitLayout.setVisibility(View.VISIBLE);
                fitbitImage.setVisibility(View.VISIBLE);

                fitbitImage.setImageResource(R.drawable.fitbit_img_traclers);
            }
        }else if(userLog.getLogSourceSystemName() != null && userLog.getLogSourceSystemName().contains("GoogleFit")) {
            fromFitbitLayout.setVisibility(View.VISIBLE);
            fitbitImage.setVisibility(View.VISIBLE);
            fitbitImage.setImageResource(R.drawable.ic_google_fit);
        }else {
            fromFitbitLayout.setVisibility(View.GONE);
            fromFibitText.setText("");
        }



        // The listener reads the log from the tag at press time, so a recycled view always reports
        // the log of its latest bind.
        logItem.setTag(userLog);
        logItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteLogListener != null) {
                    deleteLogListener.onDeleteLog((T)v.getTag());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return logItem;
    }
}
