/*
 * Computes the date window a graph shows for a period mode ("Week", "Month", "OneDay" or
 * "Quarter") around a selected date, and steps that window forward or back. Every public selector
 * funnels into the four-argument `selectDate`. It sets `userSelectedDate`, `startDate` and
 * `rangeMaxDate` for the mode, then clips `endDate` and `userSelectedDate` so neither is later
 * than today. `rangeMaxDate` keeps the full end of the period for the range label. The listener
 * defaults to a no-op and is never called by this class.
 */
package com.vl.coaching.ui.uimodel;

import com.vl.coaching.App;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.LanguageUtil;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DateSelectorUiModel {
    /**
     * Replaced by the constructor's call to `selectDate`, which stores the given period.
     */
    private String periodMode = "Week";
    private LocalDate startDate, endDate, userSelectedDate, rangeMaxDate;
    private DateSelectorListener listener;
    private int color;

    public interface DateSelectorListener{
        void onDateSelected(LocalDate selectedDate, LocalDate startDate,LocalDate endDate);
    }


    public DateSelectorUiModel(String period) {
        listener = (selectedDate, startDate,endDate) -> {
        };
        //initial values
        color = App.get().resourceProvider().brandColor();
        LocalDate currentDate = LocalDate.now();
        startDate = currentDate;
        endDate = currentDate;
        userSelectedDate = currentDate;
        rangeMaxDate = currentDate;
        // No step here: the window is built around today for the requested period.
        selectDate(userSelectedDate, period, false, false);
    }

    public void selectDate(LocalDate newDate) {
        selectDate(newDate, periodMode, false, false);
    }

    /**
     * Steps from the date passed in, not from the stored `userSelectedDate`, so callers must pass
     * the current selection to move one period.
     */
    public void selectNextDate(LocalDate currentDate) {
        selectDate(currentDate, periodMode, true, false);
    }

    public void selectPrevDate(LocalDate currentDate) {
        selectDate(currentDate, periodMode, false, true);
    }

    /**
     * Keeps the selected date and rebuilds the window for the new mode.
     */
    public void selectPeriod(String newPeriod) {
        selectDate(userSelectedDate, newPeriod, false, false);
    }


    /**
     * If both flags are true, "next" wins. A mode matching no case still gets stored, and the
     * start and end of the range keep their previous values. A null mode throws
     * `NullPointerException` at the string switch.
     */
    public void selectDate(LocalDate newDate, String periodMode, boolean isNextClicked, boolean isPrevClicked) {
        this.periodMode = periodMode;
        int day = 1;
        int month = 1;

        LocalDate today = LocalDate.now();
        switch (periodMode) {

            case "Week":
                if (isNextClicked)//next
                    day = 1;
                else if (isPrevClicked)//previous
                    day = -1;
                else
                    day = 0;
                // For example, "next" from a Tuesday moves exactly seven days, and the window
                // becomes that later week's start and end as computed by `DateUtils`.
                userSelectedDate =  newDate.plusWeeks(day);
                startDate = DateUtils.getWeekStartDate(userSelectedDate);
                rangeMaxDate = DateUtils.getWeekEndDate(userSelectedDate);
                break;
            case "Month":
                if (isNextClicked)//next
                    month = 1;
                else if (isPrevClicked)//previous
                    month = -1;
                else
                    month = 0;
                userSelectedDate = newDate.plusMonths(month);
                startDate = DateUtils.getMonthStartDate(userSelectedDate);
                rangeMaxDate = DateUtils.getMonthEndDate(userSelectedDate);
                break;
            case "OneDay":
                if (isNextClicked)//next
                    day = 1;
                else if (isPrevClicked)//previous
                    day = -1;
                else
                    day = 0;
                userSelectedDate = newDate.plusDays(day);
                startDate = userSelectedDate;
                rangeMaxDate = userSelectedDate;
                break;
            case "Quarter":
                if (isNextClicked)//next
                    month = 3;
                else if (isPrevClicked)//previous
                    month = -3;
                else
                    month = 0;
                // A quarter ending at the selected month. The selection is clamped to today first,
                // so stepping forward never opens a future quarter. The window runs from the month
                // two months back through the selected month: a selection of 15 May spans the
                // month containing 15 March through the month containing 15 May.
                userSelectedDate = newDate.plusMonths(month);
                if (userSelectedDate.isAfter(today))
                    userSelectedDate = today;
                startDate = DateUtils.getMonthStartDate(userSelectedDate.minusMonths(2));
                rangeMaxDate = DateUtils.getMonthEndDate(userSelectedDate);
                break;
        }

        // Example: in the current week, `rangeMaxDate` may be Sunday while `endDate` becomes
        // today; for a past week both are that Sunday.
        if (rangeMaxDate.isAfter(today))
            endDate = today;
        else
            endDate=rangeMaxDate;
        // Week, Month and OneDay stepping is not clamped inside the switch, so "next" from today
        // would otherwise select a future date.
        if (userSelectedDate.isAfter(today))
            userSelectedDate = today;
    }

    public boolean isPastSelection() {
        // True only when the whole window ends before today; because `endDate` is clipped to
        // today, a window that reaches today returns false.
        return LocalDate.now().isAfter(endDate);
    }

    public String getDateRangeString() {
        // Uses `rangeMaxDate` rather than `endDate`, so the current period is labelled with its
        // full span.
        return DateUtils.getRangeDate(startDate, rangeMaxDate);
    }
    public String getSelectedDateString(){
        // The formatter is built with the app locale on each call, so day and month names follow
        // the app's language.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy",
                LanguageUtil.getAppLocale());
        return userSelectedDate.format(format);
    }

    public String getPeriodMode() {
        return periodMode;
    }

    public void setPeriodMode(String periodMode) {
        this.periodMode = periodMode;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getUserSelectedDate(){
        return userSelectedDate;
    }
    public DateSelectorListener getListener() {
        return listener;
    }

    public void setListener(DateSelectorListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LocalDate getRangeMaxDate() {
        return rangeMaxDate;
    }

    public void setRangeMaxDate(LocalDate rangeMaxDate) {
        this.rangeMaxDate = rangeMaxDate;
    }
}
