/*
 * Builds the body of a blood glucose chart marker from a CustomCandleEntry. The title is the
 * entry's date, and the min and max rows show its low and high as whole numbers with the mg/dL
 * unit and their times. The layout is inflated only when the model's graph period is not "OneDay";
 * for that period the view stays empty. When the truncated low and high are equal, only the min
 * row stays visible.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.github.mikephil.charting.data.Entry;
import com.vl.coaching.R;
import com.vl.coaching.databinding.BgChartPopupBinding;
import com.vl.coaching.util.LanguageUtil;

public class BGGraphPopup extends LinearLayout {

    private BgChartPopupBinding mBinding;
    private ChartPopupUiModel model;
    private final String bgUnit = " mg/dL";

    public BGGraphPopup(Context context, Entry entry, ChartPopupUiModel model) {
        super(context);
        this.model = model;
        setOrientation(LinearLayout.VERTICAL);

        build(entry);
    }

    private void build(Entry entry) {
        // For the one-day period nothing is inflated, so mBinding stays null and the popup has no
        // children.
        if (model.getGraphPeriod().equals("OneDay")) {
            return;
        }

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.bg_chart_popup, this, true);

        if (LanguageUtil.isAppLocaleHebrew()) {
            ViewCompat.setLayoutDirection(mBinding.bgChartPopupRoot, ViewCompat.LAYOUT_DIRECTION_RTL);
        }

        // The cast needs the chart to supply CustomCandleEntry objects; getHigh and getLow return
        // the shadow values given to its constructor.
        CustomCandleEntry customCandleEntry = ((CustomCandleEntry) entry);

        String date = customCandleEntry.getDate();
        String maxValueTime = customCandleEntry.getMaxtime();
        // The int cast drops the fraction, so 123.7 is shown as "123".
        String maxValue = (int) customCandleEntry.getHigh() + "";
        String minValueTime = customCandleEntry.getMintime();
        String minValue = (int) customCandleEntry.getLow() + "";

        buildTitle(date);

        buildMinRow(minValue + bgUnit, minValueTime);
        buildMaxRow(maxValue + bgUnit, maxValueTime);

        // The truncated strings are compared, so a low of 120.2 and a high of 120.8 both become
        // "120" and only the min row is shown.
        if (minValue.equals(maxValue)) {
            mBinding.bgChartPopupType.setVisibility(GONE);
            mBinding.bgPopupMaxRow.setVisibility(GONE);
            mBinding.spacer.setVisibility(GONE);
        }
    }

    private void buildTitle(String title) {
        mBinding.bgPopupTitle.setText(title);
    }

    private void buildMinRow(String minValue, String minTime) {
        mBinding.bgPopupMinValue.setText(minValue);
        mBinding.bgPopupMinTime.setText(minTime);
    }

    private void buildMaxRow(String maxValue, String maxTime) {
        mBinding.bgPopupMaxValue.setText(maxValue);
        mBinding.bgPopupMaxTime.setText(maxTime);
    }
}
