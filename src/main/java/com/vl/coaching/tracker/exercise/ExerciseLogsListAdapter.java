/*
 * List adapter that renders exercise logs as rows showing date, calories, activity with duration,
 * the external source when there is one, and notes. The list and the delete listener come from the
 * constructor; getCount follows the list size and getView builds each row from the log at that
 * position. A long press on a row hands that row's log to the listener.
 */
package com.vl.coaching.tracker.exercise;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.ExerciseLog;
import com.vl.coaching.tracker.LogsListAdapter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ExerciseLogsListAdapter extends LogsListAdapter {

  /**
   * Callback for a long press on a row; it receives the log bound to that row, and what follows is
   * up to the implementer.
   */
  interface OnDeleteExerciseLogListener {
    void onDeleteExerciseLog(final ExerciseLog exerciseLog);
  }

  ExerciseLogsListAdapter(Context context, final List<ExerciseLog> exerciseLogs,
                          OnDeleteExerciseLogListener listener) {
    super(context);
    // The list is kept by reference, not copied, so changes the caller makes to it show up in
    // later getCount and getView calls.
    exerciseLogsList = exerciseLogs;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return exerciseLogsList.size();
  }

  private List<ExerciseLog> exerciseLogsList = null;

  private OnDeleteExerciseLogListener listener;

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A recycled convertView is refilled in full below, including the visibility of each optional
    // part, so nothing from its previous log remains on screen.
    View view = convertView;
    if (view == null) {
      LayoutInflater vi = LayoutInflater.from(context);
      view = vi.inflate(R.layout.list_item_exercise_log, null);
    }
    ExerciseLog exerciseLog = exerciseLogsList.get(position);
    try {
      TextView txt3 = (TextView) view.findViewById(R.id.date_txt);
      // Dates that originalFormat cannot parse are shown as their raw string instead of the
      // reformatted one.
      Date d = originalFormat.parse(exerciseLog.getDate());
      txt3.setText(targetFormat.format(d));
    } catch (ParseException e) {
      TextView txt3 = (TextView) view.findViewById(R.id.date_txt);
      txt3.setText(exerciseLogsList.get(position).getDate());
      e.printStackTrace();
    }
    LinearLayout fitbitLayout = (LinearLayout) view.findViewById(R.id.from_fitbit_ll);
    TextView fitbitLogTxt = (TextView) view.findViewById(R.id.fitbit_txt);
    ImageView img = (ImageView) view.findViewById(R.id.fitbit_image);
    TextView forTxt = (TextView) view.findViewById(R.id.for_txt);
    TextView notesTxt = (TextView) view.findViewById(R.id.notes_txt);

    int cal_value = Integer.parseInt(String.valueOf(exerciseLog.getCalories()));
    // Groups thousands with the default locale's separator, so 12345 becomes 12,345 in an English
    // locale.
    String caloriesValue = new DecimalFormat("#,###,###").format(cal_value);
    TextView calorieBurned = (TextView) view.findViewById(R.id.cal_val);
    calorieBurned.setText(caloriesValue);

    String colouredActivity = "<font color='#054f7d'>" + exerciseLog.getActivity() + "</font>";
    String colouredDuration = "<font color='#054f7d'>" + exerciseLog.getDuration() + "</font>";
    // Activity and duration are wrapped in bold coloured font tags and rendered through
    // Html.fromHtml, with the exercise_log_for string between them and the minutes unit at the
    // end.
    forTxt.setText(Html.fromHtml("<b>" + colouredActivity + "</b> " + context.getString(R.string.exercise_log_for) + " <b>" + colouredDuration + "</b> " + context.getString(R.string.units_minutes)));

    // An empty source name marks a log without an external source; any other value shows the line
    // with the user-facing source name.
    if (!exerciseLog.getSourceName().equalsIgnoreCase("")) {
      fitbitLayout.setVisibility(View.VISIBLE);
      fitbitLogTxt.setText("from " + exerciseLog.getLogExternalSourceNameForUser());
    } else {
      fitbitLayout.setVisibility(View.GONE);
    }

    // Only two source names, compared case-insensitively, get an icon; other external sources show
    // the text line without an image.
    if (exerciseLog.getSourceName().equalsIgnoreCase("WLAPP.GoogleFit")) {
      img.setImageResource(R.drawable.ic_google_fit);
      img.setVisibility(View.VISIBLE);
    } else if (exerciseLog.getSourceName().equalsIgnoreCase("fitbit")) {
      img.setImageResource(R.drawable.fitbit_img_traclers);
      img.setVisibility(View.VISIBLE);
    } else {
      img.setVisibility(View.GONE);
    }

    String notesString = exerciseLog.getNotes();
    // Notes made only of whitespace are hidden like missing ones.
    if (notesString != null && !notesString.trim().equals("")) {
      notesTxt.setVisibility(View.VISIBLE);
      notesTxt.setText(exerciseLog.getNotes());
    } else {
      notesTxt.setVisibility(View.GONE);
    }

    // The tag is reset on every bind, so the long-click handler reads the log now shown in this
    // possibly recycled view, not the one from its first bind.
    view.setTag(exerciseLog);

    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (listener != null) {
          listener.onDeleteExerciseLog((ExerciseLog) v.getTag());
        }
        // Returning false leaves the long press unconsumed.
        return false;
      }

    });

    return view;
  }


  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

}
