/*
 * Draws a tracker's chart inside a card from a bound GraphUiModel, which supplies the data, the
 * date range and the selected period. bindViews stores the models, then sets up the popup marker,
 * the selectors, the title and the details link, and draws once with showGraph. showGraph turns
 * the range into x-axis bounds in epoch hours, picks label formats per period and adds a goal line
 * when one applies. Date and filter changes go through requestGraphUpdate, which reloads the
 * models off the main thread and redraws on the main thread. The pending subscription lives in
 * graphUpdateDisposable and is dropped on detach or when a newer request starts.
 */
package com.vl.coaching.ui.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.vl.coaching.util.UI;
import com.vl.coaching.R;
import com.vl.coaching.databinding.LayoutTrackerGraphBinding;
import com.vl.coaching.domain.ProgressGraphsInteractor;
import com.vl.coaching.interfaces.DataFilterListener;
import com.vl.coaching.interfaces.GraphListener;
import com.vl.coaching.models.BGTrackerLogEvent;
import com.vl.coaching.models.logs.DisplayDetails;
import com.vl.coaching.mylogs.LogActivity;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.ui.uimodel.DateSelectorUiModel;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.uimodel.GraphWithSeedsUiModel;
import com.vl.coaching.ui.uimodel.RangeSelectorUiModel;
import com.vl.coaching.ui.view.ChartPopup;
import com.vl.coaching.ui.view.ChartPopupUiModel;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Res;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackerGraphView extends CardView {
    // one minute, in hours
    private static final float REF = 0.016666668f;
    // five minutes, in hours
    private static final float FIVE_MINUTES = 0.083333336f;
    /**
     * Period keys compared with RangeSelectorUiModel.getSelectedPeriod(); any other value, WEEK
     * included, gets the weekday layout in showGraph.
     */
    private static final String ONE_DAY = "OneDay";
    private static final String WEEK = "Week";
    private static final String MONTH = "Month";
    private static final String QUARTER = "Quarter";

    protected LayoutTrackerGraphBinding mBinding;
    protected Context mContext;
    protected GraphUiModel uiModel;
    protected GraphWithSeedsUiModel graphWithSeedsUiModel;
    protected ChartPopupUiModel chartPopupUiModel;
    /**
     * Subscription of the latest update request; replaced by each request and disposed on detach.
     */
    protected Disposable graphUpdateDisposable;

    /**
     * X-axis bounds in epoch hours, set by showGraph; minX is also where setGoalLine starts the
     * goal line.
     */
    private float minX, mmaxX;

    public TrackerGraphView(Context context) {
        super(context);
        init(context);
    }

    public TrackerGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrackerGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this; inflating with attachToParent true puts the layout inside this
     * card, so the binding's views are its children.
     */
    protected void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.layout_tracker_graph, this, true);
        setCardElevation(UI.dpToPx(4));
        setRadius(UI.dpToPx(10));
    }

    /**
     * Binds with no seeds model and no listener, so the popup title gets no click handler.
     */
    public void bindViews(GraphUiModel uiModel) {
        bindViews(uiModel, null, null);
    }

    /**
     * Binds the models and initializes all graph views.
     */
    public void bindViews(GraphUiModel uiModel, GraphUiModel seedsGraphUiModel, GraphListener listener) {
        // Must come first: every later step reads the uiModel field set here.
        setUiModels(uiModel, seedsGraphUiModel);
        DisplayDetails displayDetails = uiModel.getGraphModel().getTrackerServerModel().getDisplayDetails();
        int trackerType = uiModel.getGraphModel().getTrackerServerModel().getTrackerType();

        RangeSelectorUiModel rangeSelectorUiModel = uiModel.getRangeSelectorUiModel();
        initChartPopup(trackerType, rangeSelectorUiModel.getSelectedPeriod());

        if (null != listener) {
            mBinding.chartPopupTitle.setOnClickListener(v -> listener.titleArrowClicked());
        }

        mBinding.setUiModel(uiModel);
        initSelectors(rangeSelectorUiModel);
        initTitle(trackerType, displayDetails);
        initSeeDetails(trackerType);
        initSeeds();
        showGraph();

        // The graph is first drawn from the data the model already holds, then redrawn when the
        // reload returns; requestGraphUpdate clears the flag, so rebinding the same model does not
        // reload again.
        if (uiModel.isRequestUpdate()) {
            requestGraphUpdate();
        }
        mBinding.seedsLabel.setTextColor(uiModel.getAccentColor());
    }

    protected void initSeeDetails(int trackerType) {
        mBinding.seeDetails.setVisibility(VISIBLE);
        mBinding.seeDetails.setTextColor(uiModel.getAccentColor());
        mBinding.seeDetails.setOnClickListener(v -> LogActivity.Companion.launch(getContext(), trackerType));
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void initSeeds() {
    }

    protected void initTitle(int trackerType, DisplayDetails displayDetails) {
        final String trackerTitle = ChartUtils.getTrackerName(trackerType, displayDetails);
        mBinding.chartTitle.setText(trackerTitle);
        mBinding.chartPopupTitle.setText(trackerTitle);
    }

    /**
     * Listeners go on the models, not the views, so selector changes reach this view through the
     * three listener fields below; a hidden range selector still gets its listener.
     */
    protected void initSelectors(RangeSelectorUiModel rangeSelectorUiModel) {
        DateSelectorUiModel dateSelectorUiModel = uiModel.getDateSelectorUiModel();
        uiModel.getDataFilterUiModel().setDataFilterListener(dataFilterListener);
        if (rangeSelectorUiModel.isShouldHide()) {
            mBinding.rangeSelector.setVisibility(GONE);
        } else {
            mBinding.rangeSelector.setVisibility(VISIBLE);
            mBinding.rangeSelector.initialize(rangeSelectorUiModel);
        }
        mBinding.dateSelector.initialize(dateSelectorUiModel);
        mBinding.dataFilter.initialize(uiModel.getDataFilterUiModel());

        rangeSelectorUiModel.setRangeSelectListener(rangSelectorListener);
        dateSelectorUiModel.setListener(dateSelectorListener);
    }

    /**
     * Each bind makes a new popup model and marker, so a period set earlier by
     * rangSelectorListener goes back to the model's selected period.
     */
    private void initChartPopup(int trackerType, String selectedPeriod) {
        chartPopupUiModel = new ChartPopupUiModel(trackerType);
        chartPopupUiModel.setGraphPeriod(selectedPeriod);
        mBinding.chart.setDrawMarkers(true);
        ChartPopup chartPopup = new ChartPopup(mContext, R.layout.chart_popup, chartPopupUiModel);
        chartPopup.setChartView(mBinding.chart);
        mBinding.chart.setMarker(chartPopup);
    }

    /**
     * Returns true and hides the chart when the graph model has no data. A past date or a filter
     * other than AllData means the chosen slice is empty, so no logging button is shown; otherwise
     * nothing was logged, and the button shows only if the tracker can be opened. Returns false
     * after showing the chart again. showGraph here does not call it; subclasses call it first.
     */
    protected boolean handleEmptyState() {
        if (uiModel.getGraphModel().isEmpty()) {
            mBinding.startLogging.setTextColor(uiModel.getAccentColor());
            mBinding.chart.setVisibility(INVISIBLE);
            if (uiModel.getDateSelectorUiModel().isPastSelection() || uiModel.getDataFilterUiModel().getCurrentState() != BGTrackerLogEvent.AllData) {
                mBinding.startLogging.setVisibility(GONE);
                mBinding.emptyStateText.setText(Res.getString(R.string.progress_no_data_on_selected_date));
            } else {
                if (uiModel.isCanOpenTracker()) {
                    mBinding.startLogging.setVisibility(VISIBLE);
                    // The tracker type is read from uiModel at click time, so a reload that
                    // replaces uiModel changes which tracker opens.
                    mBinding.startLogging.setOnClickListener(view -> Trackers.openTracker(mContext, uiModel.getGraphModel().getTrackerServerModel().getTrackerType(), true));
                } else {
                    mBinding.startLogging.setVisibility(GONE);
                }
                mBinding.emptyStateText.setText(Res.getString(R.string.progress_no_logged_data));
            }
            mBinding.emptyStateContainer.setVisibility(VISIBLE);
            return true;
        }
        mBinding.chart.setVisibility(VISIBLE);
        mBinding.emptyStateContainer.setVisibility(GONE);
        return false;
    }

    protected void showGraph() {
        String graphPeriod = uiModel.getRangeSelectorUiModel().getSelectedPeriod();

        int color_dark = Res.getColor(R.color.gray_dark);
        int color_axis = Res.getColor(R.color.gray_light_7_op);
        int color_gridline = Res.getColor(R.color.gray_light_100_op);

        CombinedData combinedData = uiModel.getGraphModel().getCombinedGraphData();
        // minX starts one minute after the start date; mmaxX is the start of the day after the
        // range's last date, moved in by one minute for a day and by five minutes for a month or
        // quarter. If that next day starts at epoch hour 480000, a month ends at 480000 - 1/12 ≈
        // 479999.917.
        minX = DateUtils.getEpochHours(uiModel.getDateSelectorUiModel().getStartDate()) + REF;
        mmaxX = DateUtils.getEpochHours(uiModel.getDateSelectorUiModel().getRangeMaxDate().plusDays(1));
        if (graphPeriod.equals(ONE_DAY)) {
            mmaxX -= REF;
        }
        if (graphPeriod.equals(MONTH) || graphPeriod.equals(QUARTER)) {
            mmaxX -= FIVE_MINUTES;
        }

        SimpleDateFormat sdf;
        int labelCount;
        float granularity;
        // Only month and quarter labels at the two edges are pulled inward so they are not cut
        // off.
        boolean avoidFirstLastClipping = (graphPeriod.equals(MONTH) || graphPeriod.equals(QUARTER));

        switch (graphPeriod) {
            case ONE_DAY:
                labelCount = 9;
                granularity = 1;
                // Hebrew gets 24-hour labels such as "13:00", other languages 12-hour ones such as
                // "1PM"; both use the English locale for the digits and the AM/PM text.
                String pattern = LanguageUtil.isAppLocaleHebrew() ? "H:00" : "haa";
                sdf = new SimpleDateFormat(pattern, LanguageUtil.ENGLISH_LOCALE);
                break;
            case QUARTER:
            case MONTH:
                sdf = new SimpleDateFormat("d MMM", Locale.getDefault());
                granularity = 24;
                labelCount = 5;
                break;
            default:
                sdf = new SimpleDateFormat("EEE", Locale.getDefault());
                granularity = 24;
                labelCount = 8;
                break;
        }
        XAxis xAxis = mBinding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(1);
        xAxis.setGridColor(color_axis);
        xAxis.setAxisLineWidth(1);
        xAxis.setAxisLineColor(color_gridline);
        xAxis.setTextColor(color_dark);
        xAxis.setAxisMinimum(minX);
        xAxis.setAxisMaximum(mmaxX);
        // Only the week layout centers its labels, placing each weekday name between two grid
        // lines.
        xAxis.setCenterAxisLabels(graphPeriod.equals(WEEK));

        YAxis leftAxis = mBinding.chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);//Add space between the graph peak and the chart frame
        leftAxis.setAxisLineColor(color_gridline);
        leftAxis.setTextColor(color_dark);
        leftAxis.setGridLineWidth(1);
        leftAxis.setGridColor(color_axis);
        leftAxis.setYOffset(-3);

        mBinding.chart.getAxisRight().setEnabled(false);
        mBinding.chart.getLegend().setEnabled(false);

        mBinding.chart.setPinchZoom(false); // scaling can now only be done on x- and y-axis separately
        mBinding.chart.setDragEnabled(true);
        mBinding.chart.setScaleEnabled(true);
        mBinding.chart.setHighlightPerDragEnabled(false);
        // When the graph model asks for it, a tap highlights only a point within 30 instead of
        // 500.
        float mMaxHightlightDistance = uiModel.getGraphModel().shouldSetHighlightDistance() ? 30 : 500;
        mBinding.chart.setMaxHighlightDistance(mMaxHightlightDistance);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Converts the epoch-hour x value back to milliseconds: 24.0 gives 86,400,000 ms,
                // one day after the epoch.
                Date date = new Date((long) (value * 60.0f * 1000.0f * 60.0f));
                return sdf.format(date);
            }
        });
        // true forces exactly labelCount labels spread evenly from minX to mmaxX.
        xAxis.setLabelCount(labelCount, true);
        xAxis.setAvoidFirstLastClipping(avoidFirstLastClipping);
        xAxis.setGranularity(granularity);
        xAxis.setYOffset(6);

        Description description = new Description();
        description.setText("");
        mBinding.chart.setDescription(description);
        mBinding.chart.setDrawBorders(true);
        mBinding.chart.setBorderColor(color_axis);
        mBinding.chart.setBorderWidth(1);
        // New data replaces the old; resetting the zoom and clearing the highlight stop a previous
        // graph's zoom or open popup from carrying over.
        mBinding.chart.setData(combinedData);
        mBinding.chart.resetZoom();
        mBinding.chart.highlightValue(null);

        mBinding.chart.setExtraRightOffset(3f);//Add extra space on the right side of the chart
        mBinding.chart.setExtraBottomOffset(5f);//Add extra space below the X axis labels


        // A goal line of an earlier graph is removed first; the chart view is reused on a rebind.
        mBinding.chart.getAxisLeft().removeAllLimitLines();
        // A goal line is drawn only over non-empty data, only when the ui model supports it and
        // only when the graph model has a goal.
        if (!uiModel.getGraphModel().isEmpty() && uiModel.isGoalLineSupported() && uiModel.getGraphModel().hasGoal()) {
            setGoalLine();
        }
    }

    /**
     * The graph model builds its limit line from minX, so showGraph must set minX first; the chart
     * then recomputes its data's min and max and is told its data changed.
     */
    private void setGoalLine() {
        uiModel.getGraphModel().createGoalLine(minX);
        mBinding.chart.getAxisLeft().addLimitLine(uiModel.getGraphModel().getLimitLine());
        mBinding.chart.getCombinedData().calcMinMax();
        mBinding.chart.notifyDataSetChanged();
    }

    /**
     * Rounds the data's y range outward to whole numbers and forces a label count. A spread of 0
     * or 1 widens both ends by stepOnAxis and adds 3 to the count: min 5, max 5 and step 1 give
     * 4..6 with 3 labels. Otherwise a spread below desiredCountOfLabels gets spread + 1 labels
     * (2..6 gives 5), else desiredCountOfLabels. Reads the chart's data, so it runs after
     * showGraph has set it.
     */
    protected void handleCloseYAxisLabels(int desiredCountOfLabels, float stepOnAxis) {
        float maxY = (float) Math.ceil(mBinding.chart.getData().getYMax());
        float minY = (float) Math.floor(mBinding.chart.getData().getYMin());

        int delta = (int) (maxY - minY);
        YAxis yAxis = mBinding.chart.getAxisLeft();
        if (delta == 0 || delta == 1) {
            maxY = maxY + stepOnAxis;
            minY = minY - stepOnAxis;
            delta = delta + 3;
            yAxis.setLabelCount(delta, true);
        } else {
            yAxis.setLabelCount(delta < desiredCountOfLabels ? delta + 1 : desiredCountOfLabels, true);
        }
        yAxis.setAxisMaximum(maxY);
        yAxis.setAxisMinimum(minY);
    }

    /**
     * Clears the request flag and cancels an earlier request still running, so its late result
     * cannot overwrite this one. A non-null result replaces the models and redraws only the chart;
     * selectors and popup keep their setup. Errors are only logged, and the current graph stays.
     */
    private void requestGraphUpdate() {
        uiModel.setRequestUpdate(false);
        dispose(graphUpdateDisposable);
        graphUpdateDisposable = ProgressGraphsInteractor.getInstance()
                .getTrackerGraphUiModel(graphWithSeedsUiModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((uiModel) -> {
                    if (uiModel != null) {
                        setUiModels(uiModel.getGraphUiModel(), uiModel.getSeedsGraphUiModel());
                        showGraph();
                    }
                }, throwable -> Log.e("TrackerGraphView", "graph auto update failed"));
    }

    /**
     * The seeds model shares the main model's date selector model, so both load the same dates;
     * the combined model is what requestGraphUpdate sends to the interactor.
     */
    private void setUiModels(GraphUiModel graphUiModel, GraphUiModel seedsGraphUiModel) {
        uiModel = graphUiModel;
        if (seedsGraphUiModel != null) {
            seedsGraphUiModel.setDateSelectorUiModel(uiModel.getDateSelectorUiModel());
        }
        graphWithSeedsUiModel = new GraphWithSeedsUiModel(uiModel, seedsGraphUiModel);
    }

    /**
     * Skips null and already disposed subscriptions, so it can be called before any request
     * exists.
     */
    private void dispose(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a late reload from redrawing a view that is no longer attached.
        dispose(graphUpdateDisposable);
        super.onDetachedFromWindow();
    }


    /**
     * Any filter event reloads the graph; the event value itself is ignored here.
     */
    protected DataFilterListener dataFilterListener = (event) -> requestGraphUpdate();

    /**
     * Acts only when a period becomes newly selected, so tapping the current period does nothing.
     * It switches the date selector's mode and the popup's period without loading data itself.
     */
    private RangeSelectorUiModel.RangSelectorListener rangSelectorListener = (viewHolder, isSelected, isPreviouslySelected, periodText) -> {
        if (isSelected && !isPreviouslySelected) {
            mBinding.dateSelector.onPeriodModeChanged(periodText);
            chartPopupUiModel.setGraphPeriod(periodText);
        }
    };


    /**
     * Any date change reloads; the passed dates are ignored, since the models already carry them.
     */
    private DateSelectorUiModel.DateSelectorListener dateSelectorListener = (selectedDate, startDate, endDate) -> requestGraphUpdate();

    /**
     * Returns the combined model built by the latest setUiModels call, or null before the first
     * bind.
     */
    public GraphWithSeedsUiModel getGraphWithSeedsUiModel() {
        return graphWithSeedsUiModel;
    }


}
