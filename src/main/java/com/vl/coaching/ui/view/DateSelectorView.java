/*
 * Shows the selected date or date range from a DateSelectorUiModel, with previous and next arrows
 * and a tap on the text that opens a date picker. Each change goes through the same steps: update
 * the model, refresh the text and the next arrow, then call the model's listener with the selected
 * date and the range bounds. The view inflates its layout when constructed, but initialize must be
 * called before any arrow or text works.
 */
package com.vl.coaching.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.vl.coaching.R;
import com.vl.coaching.databinding.LayoutDateSelectorBinding;
import com.vl.coaching.ui.uimodel.DateSelectorUiModel;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;

import org.threeten.bp.LocalDate;

public class DateSelectorView extends LinearLayout {

    private LayoutDateSelectorBinding mBinding;
    private Context mContext;
    private DateSelectorUiModel uiModel;
    private DatePickerDialog datePickerDialog;
    /**
     * Refreshed in initialize and used as the latest date the picker allows.
     */
    private LocalDate now = LocalDate.now();

    public DateSelectorView(Context context) {
        super(context);
        init(context);
    }

    public DateSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DateSelectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_date_selector, this, true);
        // At this point uiModel is still null; the disabled branch of setNextEnabled uses only the
        // gray resource, so it does not touch the model.
        setNextEnabled(false);
    }

    public void initialize(DateSelectorUiModel uiModel) {
        this.uiModel = uiModel;
        // Resetting here makes the picker's upper limit the day initialize ran, not the day the
        // view was built; it is not refreshed after that.
        now = LocalDate.now();

        mBinding.setUiModel(this.uiModel);
        mBinding.arrowNext.setOnClickListener((l) -> onNextClicked());
        mBinding.arrowPrev.setOnClickListener((l) -> onPreviousClicked());

        mBinding.selectedDateText.setOnClickListener((l) -> showDatePicker(this.uiModel.getUserSelectedDate()));

        handleUiForSelection();
    }

    private void showDatePicker(LocalDate selectedDate) {
        DatePickerDialog.OnDateSetListener listener = (DatePicker view, int year, int month, int dayOfMonth) ->
        {
            // DatePicker months count from 0 but LocalDate months count from 1, so a picked month
            // of 0 becomes January (1).
            uiModel.selectDate(LocalDate.of(year, month + 1, dayOfMonth));
            handleUiForSelection();
            notifyListener();
        };
        // The reverse conversion: a LocalDate in March (3) opens the picker at month 2.
        datePickerDialog = new DatePickerDialog(mContext, listener,selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());
        datePickerDialog.getDatePicker().setFirstDayOfWeek(DateUtils.getCalendarFirstWeekDay());

        // Do not allow selecting a date in the future beyond today
        LocalDate today = this.now;
        // The epoch seconds are multiplied by 1000 because setMaxDate takes milliseconds.
        long todayMilliseconds = DateUtils.toEpochSeconds(today) * 1000L;
        datePickerDialog.getDatePicker().setMaxDate(todayMilliseconds);
        datePickerDialog.show();
    }

    private void updateNextArrow() {
        // Next is enabled only while the model reports the selection as past, so the arrow cannot
        // step beyond the current period.
        setNextEnabled(this.uiModel.isPastSelection());
    }

    private void setNextEnabled(boolean enabled) {
        // When disabled, the arrow is tinted gray and made unclickable; when enabled, it takes the
        // model's colour.
        int color = enabled ? uiModel.getColor() : Res.getColor(R.color.gray_opacity);
        mBinding.arrowNext.setColorFilter(color);

        mBinding.arrowNext.setClickable(enabled);
        mBinding.arrowNext.setEnabled(enabled);
    }

    private void onPreviousClicked() {
        uiModel.selectPrevDate(uiModel.getUserSelectedDate());
        handleUiForSelection();
        notifyListener();
    }

    private void onNextClicked() {
        uiModel.selectNextDate(uiModel.getUserSelectedDate());
        handleUiForSelection();
        notifyListener();
    }

    /**
     * Called from outside when the period mode changes, and it follows the same update and notify
     * steps as the arrows.
     */
    public void onPeriodModeChanged(String selectedPeriod) {
        uiModel.selectPeriod(selectedPeriod);
        handleUiForSelection();
        notifyListener();
    }

    private void handleUiForSelection() {
        // Week, Month and Quarter show a range, and OneDay shows a single date. Any other mode
        // leaves the text unchanged but still updates the next arrow.
        switch (uiModel.getPeriodMode()) {
            case "Week":
            case "Month":
            case "Quarter": {
                String dateRangeText = uiModel.getDateRangeString();
                mBinding.selectedDateText.setText(dateRangeText);
                break;
            }

            case "OneDay": {
                String dateString = uiModel.getSelectedDateString();
                mBinding.selectedDateText.setText(dateString);
                break;
            }
        }

        updateNextArrow();
    }

    private void notifyListener() {
        // The listener gets the selected date together with the start and end of the range the
        // model derived from it.
        uiModel.getListener().onDateSelected(uiModel.getUserSelectedDate(), uiModel.getStartDate(), uiModel.getEndDate());
    }
}
