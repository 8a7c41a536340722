/*
 * Builds a date-picker dialog from three wheels (month, day, year) in one shared inflated layout.
 * Changing the month or year rebuilds the day wheel so its length matches that month. When a
 * scroll finishes on any wheel, the chosen date is checked, and a date after now moves the wheels
 * back to the date held when the picker was built. The dialog appears only when
 * setListenerForPositiveButton adds the OK button. After that, the getters return a zero-based day
 * index, a zero-based month index and a full year.
 */
package com.vl.coaching.provant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.provant.wheel.OnWheelChangedListener;
import com.vl.coaching.provant.wheel.OnWheelScrollListener;
import com.vl.coaching.provant.wheel.WheelView;
import com.vl.coaching.provant.wheel.adapters.ArrayWheelAdapter;
import com.vl.coaching.provant.wheel.adapters.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelDatePicker {

    /**
     * The year wheel spans 1900 to 2100 inclusive, with index 0 being 1900, so index 124 is 2024.
     * Several methods add or subtract the literal 1900 instead of MIN_YEAR, so the two must stay
     * equal.
     */
    private final int MIN_YEAR = 1900;
    private final int MAX_YEAR = 2100;
    /**
     * Captured once at construction and used both for the first wheel positions and as the
     * snap-back target, so a snap-back goes to the date the picker was created on.
     */
    private Calendar calendar;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView yearWheel;
    private Activity context;
    private LayoutInflater _inflater;
    private SimpleDateFormat graphDateFormat;
    private AlertDialog.Builder datePickerDialog;
    private LinearLayout myLayout;
    private int TEXT_SIZE = 16;

    public WheelDatePicker(Activity context) {
        this.context = context;
        this._inflater = LayoutInflater.from(context);
        initializeDialog();
    }

    private void initializeDialog() {
        calendar = Calendar.getInstance(Locale.getDefault());

        // Inflated without a parent; setListenerForPositiveButton detaches it from any earlier
        // dialog before showing it again.
        myLayout = (LinearLayout)_inflater.inflate(R.layout.date_picker_dialog, null);

        datePickerDialog = new AlertDialog.Builder(context);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setTitle(context.getResources().getString(R.string.wheel_select_date));
        datePickerDialog.setView(myLayout);

        this.monthWheel = (WheelView) myLayout.findViewById(R.id.month);
        this.yearWheel = (WheelView) myLayout.findViewById(R.id.year);
        this.dayWheel = (WheelView) myLayout.findViewById(R.id.day);

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the month and year wheels register this listener, because those are the
                // only wheels that change the number of days.
                updateDays(yearWheel, monthWheel, dayWheel);
            }
        };

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }
            public void onScrollingFinished(WheelView wheel) {
                graphDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                // Wheel indices become a M/d/yyyy string: month index 1, day index 27 and year
                // index 124 give "2/28/2024".
                int year = yearWheel.getCurrentItem()+1900;
                String mDate = monthWheel.getCurrentItem()+1 +"/"+ (dayWheel.getCurrentItem()+1) +"/"+year;

                try {
                    // Dates in the future are not allowed; snap back to today.
                    if (graphDateFormat.parse(mDate).after(new Date())) {
                        // Arguments are day-of-month, zero-based Calendar month and full year,
                        // which is the order setPickerDate expects.
                        setPickerDate(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
                    }
                } catch (ParseException e) {
                    // On a parse failure the current selection stays as it is.
                    e.printStackTrace();
                }
            }
        };

        int curMonth = calendar.get(Calendar.MONTH);
        String months[] =new String[] {
                context.getString(R.string.january),
                context.getString(R.string.february),
                context.getString(R.string.march),
                context.getString(R.string.april),
                context.getString(R.string.may),
                context.getString(R.string.june),
                context.getString(R.string.july),
                context.getString(R.string.august),
                context.getString(R.string.september),
                context.getString(R.string.october),
                context.getString(R.string.november),
                context.getString(R.string.december)
        };

        // Month index 0 is January, matching Calendar.MONTH, so curMonth can be used directly as
        // the wheel index.
        DateArrayAdapter monthAdapter = new DateArrayAdapter(context, months, curMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(changedListener);
        monthWheel.addScrollingListener(scrollListener);

        // This is a wheel index, not a year: 2024 gives 124.
        int curYear = calendar.get(Calendar.YEAR) - MIN_YEAR;
        yearWheel.setViewAdapter(new DateNumericAdapter(context, MIN_YEAR, MAX_YEAR, curYear));
        yearWheel.setCurrentItem(curYear);
        yearWheel.addChangingListener(changedListener);
        yearWheel.addScrollingListener(scrollListener);

        // The day adapter must exist and have the right length before the day is selected; the
        // index is day-of-month minus one.
        updateDays(yearWheel, monthWheel, dayWheel);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH)-1;
        dayWheel.setCurrentItem(currentDay);
        dayWheel.addScrollingListener(scrollListener);

        datePickerDialog.setNegativeButton(context.getResources().getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Works out the month length from the month and year wheel indices, replaces the day adapter,
     * then clamps the kept day index into the new range.
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year.getCurrentItem() + MIN_YEAR);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays;
        switch (month.getCurrentItem()) {
            case 3:
            case 5:
            case 8:
            case 10:
                maxDays = 30;
                break;
            case 1:
                int curYear = calendar.get(Calendar.YEAR);
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2100 give 28.
                maxDays = ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) ? 29 : 28;
                break;
            default:
                maxDays = 31;
                break;
        }
        // Read before the adapter is replaced, so the previous selection can be carried over.
        int calenderDay = day.getCurrentItem();

        DateNumericAdapter dayAdapter = new DateNumericAdapter(context, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setViewAdapter(dayAdapter);

        // Clamp example: the 31st (index 30) followed by a switch to April gives maxDays 30; 29 >
        // 30 fails, so the index becomes 29, the 30th.
        if(maxDays-1>calenderDay)
            day.setCurrentItem(calenderDay);
        else
            day.setCurrentItem(maxDays-1);
    }

    /**
     * Numeric adapter that adds this picker's fixed text size and a sans-serif typeface.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentValue, currentItem;
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            currentValue = current;
            setTextSize(TEXT_SIZE);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int i, View view, ViewGroup viewGroup) {
            currentItem = i;
            return super.getItem(i, view, viewGroup);
        }

    }

    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem, currentValue;
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(TEXT_SIZE);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        public View getItem(int i, View view, ViewGroup viewGroup) {
            currentItem = i;
            return super.getItem(i, view, viewGroup);
        }

    }

    /**
     * Takes day 1-based, month 0-based and a full year; setPickerDate(15, 0, 2024) selects year
     * index 124, January and day index 14.
     */
    public void setPickerDate(int _day,int _month,int _year) {
        this.yearWheel.setCurrentItem(Math.abs(_year - 1900));
        this.monthWheel.setCurrentItem(_month);
        this.dayWheel.setCurrentItem(_day-1);
    }

    public void setPickerYear(int _year) {
        this.yearWheel.setCurrentItem(Math.abs(_year - 1900));
    }

    /**
     * Adds the OK button and shows the dialog; the listener should read the result through the
     * getters. Removing the layout from its old parent lets this be called again on the same
     * picker.
     */
    public void setListenerForPositiveButton(DialogInterface.OnClickListener listener) {
        datePickerDialog.setPositiveButton(context.getResources().getString(R.string.general_ok), listener);
        if (myLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) myLayout.getParent()).removeView(myLayout);
        }
        datePickerDialog.show();
    }

    /**
     * Zero-based, so 14 means the 15th.
     */
    public int getSelectedDay() {
        return this.dayWheel.getCurrentItem();
    }

    /**
     * Zero-based, matching Calendar.MONTH.
     */
    public int getSelectedMonth() {
        return this.monthWheel.getCurrentItem();
    }

    public int getSelectedYear() {
        return this.yearWheel.getCurrentItem()+1900;
    }

    /**
     * Changes made to the returned builder apply to dialogs shown after that point.
     */
    public AlertDialog.Builder getDatePickerDialog(){
        return this.datePickerDialog;
    }
}
