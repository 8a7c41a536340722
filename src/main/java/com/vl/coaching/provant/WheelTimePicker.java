/*
 * Builds a 12-hour time-picker dialog with hour (1–12), minute (0–59) and AM/PM wheels. The
 * selection can be read as an "h:mm am" string or as a 24-hour hour plus minute. An optional guard
 * is set up by calling resetValues and then setWheelResetListener. Once set up, each finished
 * scroll compares the chosen time on today's date with now, and if the chosen time is not earlier
 * it restores the reset values. The dialog is shown through setListenerForPositiveButton.
 */
package com.vl.coaching.provant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vl.coaching.R;
import com.vl.coaching.provant.wheel.OnWheelScrollListener;
import com.vl.coaching.provant.wheel.WheelView;
import com.vl.coaching.provant.wheel.adapters.ArrayWheelAdapter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelTimePicker {
    /**
     * Index 0 to 11 shows 1 to 12, so the 12-hour value is the index plus one.
     */
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView ampmWheel;
    private Activity context;
    private AlertDialog.Builder timePickerDialog;
    private LayoutInflater _inflater;
    private int TEXT_SIZE = 16;
    private int resetHour;
    private int resetMin;
    /**
     * A non-null value selects the 12-hour setTimeForPicker overload when restoring; when it is
     * null, resetHour is read as a 24-hour value.
     */
    private String resetAmPm;
    private SimpleDateFormat mDateTimeFormat;

    public WheelTimePicker(Activity context) {
        this.context = context;
        this._inflater = LayoutInflater.from(context);
        initializeDialog();
    }

    private void initializeDialog() {
        LinearLayout myLayout = (LinearLayout)_inflater.inflate(R.layout.time_picker_dialog, null);
        timePickerDialog = new AlertDialog.Builder(context);
        timePickerDialog.setCancelable(true);
        timePickerDialog.setTitle(context.getResources().getString(R.string.select_time));
        timePickerDialog.setView(myLayout);
        this.hourWheel = (WheelView) myLayout.findViewById(R.id.hours);
        this.minuteWheel = (WheelView) myLayout.findViewById(R.id.minutes);
        this.ampmWheel = (WheelView) myLayout.findViewById(R.id.ampm);

        // Index i holds i+1, so the strings run "1" through "12".
        String hoursArray[] = new String[12];
        for (int i = 1; i <= 12; i++) {
            hoursArray[i - 1] = String.valueOf(i);
        }

        ArrayWheelAdapter<String> hoursAdapter = new ArrayWheelAdapter<>(context, hoursArray);
        hoursAdapter.setTextSize(TEXT_SIZE);
        this.hourWheel.setViewAdapter(hoursAdapter);

        String minutesArray[] = new String[60];

        for (int i = 0; i < 60; i++) {
            minutesArray[i] = String.valueOf(i);
        }

        ArrayWheelAdapter<String> minutesAdapter = new ArrayWheelAdapter<>(context, minutesArray);
        minutesAdapter.setTextSize(TEXT_SIZE);
        this.minuteWheel.setViewAdapter(minutesAdapter);

        String ampmArray[] = new String[]{"AM", "PM"};
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<>(context, ampmArray);
        ampmAdapter.setTextSize(TEXT_SIZE);
        this.ampmWheel.setViewAdapter(ampmAdapter);

        timePickerDialog.setNegativeButton(context.getResources().getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Puts the given "h:mm am" time on today's date and returns true only if that moment is before
     * now. For example, at 14:30, "1:05 pm" gives true and "3:00 pm" gives false.
     */
    private boolean compareTime(String _time){
        mDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy'T'h:mm a", Locale.ENGLISH);
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        Date presentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        try {
            Date eventTime = dateTimeFormat.parse(dateTimeFormat.format(mDateTimeFormat.parse((calendar.get(Calendar.MONTH) + 1) + "/"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR) + "T" + _time)));
            if(eventTime.before(presentTime)){
                return true;
            }
        } catch (ParseException e) {
        }

        // Reached both for times not before now and on a parse failure, and the scroll listener
        // treats both cases as a reason to restore.
        return false;
    }

    public void setListenerForPositiveButton(DialogInterface.OnClickListener listener) {
        timePickerDialog.setPositiveButton(context.getResources().getString(R.string.general_ok), listener);
        timePickerDialog.show();
    }

    /**
     * The guard is off until this is called; resetValues should be called first so that the
     * restore has a target.
     */
    public void setWheelResetListener() {
        hourWheel.addScrollingListener(scrollListener);
        minuteWheel.addScrollingListener(scrollListener);
        ampmWheel.addScrollingListener(scrollListener);
    }

    /**
     * A field initializer, so the listener already exists by the time any public method can run.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            // A time later than now today is not allowed; restore the reset values.
            if(!compareTime(getSelectedTime())){
                if(resetAmPm != null){
                    setTimeForPicker(resetHour,resetMin,(resetAmPm));
                } else {
                    setTimeForPicker(resetHour,resetMin);
                }
            }
        }
    };

    public String getSelectedTime() {
        // "#00" pads the minute to two digits: hour index 2, minute 5 and PM give "3:05 pm".
        DecimalFormat formatter = new DecimalFormat("#00");
        String mAMPM = "am";
        if (this.ampmWheel.getCurrentItem() == 0) {
            mAMPM = "am";
        } else {
            mAMPM = "pm";
        }
        return (this.hourWheel.getCurrentItem() + 1) + ":" + formatter.format(this.minuteWheel.getCurrentItem()) + " " + mAMPM;
    }

    /**
     * Converts to a 24-hour value: 3 PM gives 15, 12 PM gives 12 and 12 AM gives 0.
     */
    public int getSelectedHour() {
        int mHour = 0;
        if (this.ampmWheel.getCurrentItem() == 1) {
            // 12 PM is index 11: 12 % 12 is 0, plus 12 gives 12. For 12 AM the else branch gives
            // 12 % 12, which is 0.
            mHour = ((this.hourWheel.getCurrentItem() + 1) % 12) + 12;
        } else {
            mHour = (this.hourWheel.getCurrentItem() + 1) % 12;
        }
        if (mHour == 24) {
            mHour = 0;
        }
        return mHour;
    }

    /**
     * The minute wheel holds 0 to 59, so the index is the minute.
     */
    public int getSelectedMinute() {
        return this.minuteWheel.getCurrentItem();
    }

    /**
     * Takes a 24-hour value and mirrors getSelectedHour: 0 shows 12 AM, 15 shows 3 PM, 12 shows 12
     * PM.
     */
    public void setTimeForPicker(int _hour, int _min) {
        if (_hour == 0) {
            _hour = 12;
            this.ampmWheel.setCurrentItem(0);
        } else if (_hour >= 12) {
            // 12 stays 12 and 13 to 23 become 1 to 11, each shown as PM.
            _hour = _hour == 12 ? 12 : _hour - 12;
            this.ampmWheel.setCurrentItem(1);
        } else {
            this.ampmWheel.setCurrentItem(0);
        }
        // A 12-hour value from 1 to 12 maps to wheel index 0 to 11.
        this.hourWheel.setCurrentItem(_hour - 1);
        this.minuteWheel.setCurrentItem(_min);
    }

    /**
     * Takes a 12-hour hour from 1 to 12. Any string other than "am" (ignoring case) selects PM.
     */
    public void setTimeForPicker(int _hour, int _min, String _am_pm) {
        this.hourWheel.setCurrentItem(_hour - 1);
        this.minuteWheel.setCurrentItem(_min);
        if (_am_pm.equalsIgnoreCase("am")) {
            this.ampmWheel.setCurrentItem(0);
        } else {
            this.ampmWheel.setCurrentItem(1);
        }
    }

    /**
     * These values are restored when a scroll lands on a time later than now. If they are never
     * set, the restore uses hour 0 and minute 0, which shows 12:00 AM.
     */
    public void resetValues(int hour,int min,String amPm){
        this.resetHour = hour;
        this.resetMin = min;
        this.resetAmPm = amPm;
    }
}
