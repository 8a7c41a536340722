package com.ellator.progress.trackerUtils;

import android.util.SparseArray;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds x-axis day labels keyed by chart x index. Index 0 is the oldest day and the last index is
 * the day of endDateMillis.
 */
public class DayAxisValueFormatter extends ValueFormatter {

  private final int numberOfLabels;
  private final int stepInDays;

  private SparseArray<String> dates;

  public static final int   TODAY_DAYS = 1;
  public static final int  WEEK_DAYS = 7;
  public static final int MONTH_DAYS = 30;
  public static final int QUARTER_DAYS = 90;

  /**
   * timeRange is matched case-sensitively and any other string gets the Month layout. A null
   * timeRange throws NullPointerException in the switch.
   */
  public DayAxisValueFormatter(String timeRange, long endDateMillis) {

    int range =0;
    // Each range determines the number of days in the chart, the step between labels
    // and the format used for x labels. Unknown ranges are shown as "Month".
    final int FIVE_LABELS_TO_SHOW = 5;
    final int SEVEN_LABELS_TO_SHOW = 7;
    final int EIGHT_LABELS_TO_SHOW = 8;
    switch (timeRange)
    {
      case "Week":
        range = 0;
        break;
      case "Quarter":
        range = 1;
        break;
      case "OneDay":
        range = 2;
        break;
      default:
      case "Month":
        range = 3;
        break;
    }

    int numberOfDays;
    SimpleDateFormat xFormatter;
    // range is always 0 to 3 here, so this default never fires.
    switch (range) {
      default:
      case 0:
        // Week
        numberOfDays = WEEK_DAYS;
        stepInDays = 1;
        numberOfLabels = EIGHT_LABELS_TO_SHOW;
        xFormatter = new SimpleDateFormat("EEE", Locale.getDefault());
        break;
      case 1:
        // Quarter
        numberOfDays = QUARTER_DAYS;
        stepInDays = 29;
        numberOfLabels =3;
        xFormatter = new SimpleDateFormat("MMM dd", Locale.getDefault());
        break;
      case 2:
        // Today.
        numberOfDays = TODAY_DAYS;
        // Only one date is stored, so only x values from 0 up to but not including 1 get a label.
        stepInDays = 1;
        numberOfLabels =SEVEN_LABELS_TO_SHOW;
        xFormatter = new SimpleDateFormat("MM/dd", Locale.getDefault());
        break;
      case 3:
        // Month
        numberOfDays = MONTH_DAYS;
        stepInDays = 6;
        numberOfLabels = FIVE_LABELS_TO_SHOW;
        xFormatter = new SimpleDateFormat("MM/dd", Locale.getDefault());
        break;
    }


    dates = new SparseArray<>(numberOfDays);

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(endDateMillis);
    // Clearing the time of day puts every step on midnight, so each label is a calendar date
    // wherever endDateMillis falls in its day.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // Steps back numberOfDays - 1 days so the last entry is endDateMillis's own day. For Week that is 6
    // days back, giving 7 labels.
    calendar.add(Calendar.DAY_OF_YEAR, (-numberOfDays + 1));

    Date date = calendar.getTime();
    // add num_days days to min date from native chart function:
    for(int i = 0; i < numberOfDays; i++) {
      // Keys run 0 to numberOfDays - 1, matching the chart's x values.
      dates.put(i, xFormatter.format(date));
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      date = calendar.getTime();
    }


  }

  public int getLabelCount() {
    return numberOfLabels;
  }

  public int getStepInDays() {
    return stepInDays;
  }

  @Override
  public String getAxisLabel(float value, AxisBase axis) {

    // The x value is truncated to an index, so 2.9 reads entry 2. Indexes with no stored date get
    // an empty label.
    String date = dates.get((int) value);
    if (date == null) {
      return "";
    }
    return date;
  }
}
