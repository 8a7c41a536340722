/*
 * Shows one list row per TrackerGraph, holding a colored tracker name, week/month/quarter tabs, a
 * combined chart and the tracker's legends. The chosen period is kept per tracker type in
 * selectedGraphTypeMap and defaults to Week. Tapping a tab stores the choice, restyles the tabs,
 * redraws the chart, and asks the listener to load that period when the tracker has no graph for
 * it. Once data arrives, the caller rebinds with updateTrackerGraph or updateData.
 */
package com.ellator.progress;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.vl.coaching.util.ThemeUtils;
import com.ellator.progress.charts.ChartDecoratorFactory;
import com.ellator.progress.charts.ChartUtils;
import com.ellator.progress.charts.Legend;

import java.util.List;

class GraphProgressAdapter extends RecyclerView.Adapter<GraphProgressAdapter.GraphViewHolder> {

    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<TrackerGraph> trackerGraphs;
    private AppCompatActivity activity;
    private GraphProgressListener graphListener;
    /**
     * Keyed by tracker type rather than position, so a chosen period survives recycling, rebinding
     * and reordering of rows.
     */
    private SparseArrayCompat<String> selectedGraphTypeMap;

    public interface GraphProgressListener {
        void requestGraphTypeForTracker(int trackerType, String period);
    }

    GraphProgressAdapter(AppCompatActivity activity, List<TrackerGraph> trackerGraphs, GraphProgressListener listener) {
        this.trackerGraphs = trackerGraphs;
        this.activity = activity;
        this.graphListener = listener;
        selectedGraphTypeMap = new SparseArrayCompat<>();
        // A listener is required to load missing periods, so construction fails with an
        // AssertionError when it is null.
        if (graphListener == null) {
            throw new AssertionError("Error. GraphProgressListener should be defined!");
        }
    }

    void updateData(List<TrackerGraph> trackerGraphs) {
        this.trackerGraphs = trackerGraphs;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the first row with a matching tracker type; nothing happens if no row matches.
     */
    void updateTrackerGraph(int trackerType) {
        for (int i = 0; i < this.trackerGraphs.size(); i++) {
            if (this.trackerGraphs.get(i).getTrackerType() == trackerType) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the tracker type, though every type inflates the same layout.
        return ChartUtils.getTrackerChartType(trackerGraphs.get(position).getTrackerType());
    }

    @NonNull
    @Override
    public GraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GraphViewHolder(inflater.inflate(R.layout.layout_progress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GraphViewHolder holder, int position) {
        TrackerGraph trackerGraph = trackerGraphs.get(position);

        // Rows alternate backgrounds: even positions are white and odd positions gray.
        holder.itemView.setBackgroundColor(ThemeUtils.getColor(activity, position % 2 == 0 ? android.R.color.white : R.color.progress_gray_color));

        holder.trackerNameLabel.setTextColor(ChartUtils.getTrackerColor(activity, trackerGraph.getTrackerType()));
        holder.trackerNameLabel.setText(ChartUtils.getTrackerName(activity, trackerGraph.getTrackerType()));
        holder.trackerNameLabel.setCompoundDrawablesWithIntrinsicBounds(
                ChartUtils.getTrackerIcon(trackerGraph.getTrackerType()), 0, 0, 0);
        // The order matters: the tabs are shown or hidden and the selected tab is marked before
        // the chart is drawn for that same period.
        displaySelectOptions(trackerGraph, holder);
        selectGraphType(trackerGraph, holder);
        displayGraph(trackerGraph, holder);
        displayLegends(trackerGraph.getTrackerType(), holder);
    }

    @Override
    public long getItemId(int position) {
        // The tracker type serves as the id, so ids are unique only while each tracker type
        // appears once.
        return trackerGraphs.get(position).getTrackerType();
    }

    @Override
    public int getItemCount() {
        return trackerGraphs == null ? 0 : trackerGraphs.size();
    }

    /**
     * Asks the listener for data only when the tracker has no graph yet for the chosen period.
     */
    private void onGraphTypeSelected(int adapterPosition, String graphType) {
        TrackerGraph.Graph graph = trackerGraphs.get(adapterPosition).getGraph(graphType);
        if (graph == null) {
            graphListener.requestGraphTypeForTracker(trackerGraphs.get(adapterPosition).getTrackerType(), graphType);
        }
    }

    private void displaySelectOptions(TrackerGraph trackerChart, GraphViewHolder holder) {
        holder.displaySelectOptions(trackerChart);
    }

    private void selectGraphType(TrackerGraph trackerChart, GraphViewHolder holder) {
        // Falls back to Week when no period has been chosen for this tracker.
        holder.selectGraphType(selectedGraphTypeMap.get(trackerChart.getTrackerType(), GraphPeriod.Week));
    }

    private void displayGraph(TrackerGraph trackerChart, GraphViewHolder holder) {
        holder.displayGraphs(selectedGraphTypeMap.get(trackerChart.getTrackerType(), GraphPeriod.Week));
    }

    private void displayLegends(int trackerType, GraphViewHolder holder) {
        ViewGroup container = holder.itemView.findViewById(R.id.legends_container);
        // A recycled holder still holds legend views from its previous row, so they are cleared
        // before adding.
        container.removeAllViews();

        for (Legend legend : ChartUtils.getTrackerLegends(trackerType)) {
            container.addView(getLegendLabel(container, legend.getTitleResId(), legend.getIconResId()));
        }
    }

    private View getLegendLabel(ViewGroup parent, @StringRes int titleResource, @DrawableRes int iconResId) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_graph_legend_label, parent, false);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
        view.setText(titleResource);
        return view;
    }

    class GraphViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView trackerNameLabel;
        CombinedChart chart;
        TextView weekChartButton;
        TextView monthChartButton;
        TextView threeMonthChartButton;

        View weekUnderline;
        View monthUnderline;
        View quarterUnderline;
        View selectedUnderline;

        TextView selectedChartTypeView;
        View quarterLayout;
        View quarterDivider;
        View layout;

        GraphViewHolder(View itemView) {
            super(itemView);
            layout = itemView;
            // Clicks on the row itself reach onClick but fall through to its early return.
            itemView.setOnClickListener(this);

            trackerNameLabel = itemView.findViewById(R.id.tracker_name_label);

            chart = itemView.findViewById(R.id.chart);
            chart.getDescription().setEnabled(false);
            // Shown whenever the chart is given no data, for example while a period is still
            // loading.
            chart.setNoDataText(activity.getString(R.string.progress_screen_no_data));
            chart.setBorderColor(ThemeUtils.getColor(activity, R.color.progress_graph_type_color));
            chart.setTouchEnabled(false);

            weekChartButton = itemView.findViewById(R.id.week_chart_type);
            monthChartButton = itemView.findViewById(R.id.month_chart_type);
            threeMonthChartButton = itemView.findViewById(R.id.quarter_chart_type);

            weekUnderline = itemView.findViewById(R.id.week_underline);
            monthUnderline = itemView.findViewById(R.id.month_underline);
            quarterUnderline = itemView.findViewById(R.id.quarter_underline);

            quarterLayout = itemView.findViewById(R.id.quarter_layout);
            quarterDivider = itemView.findViewById(R.id.quarter_divider);

            weekChartButton.setOnClickListener(this);
            monthChartButton.setOnClickListener(this);
            threeMonthChartButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            String graphType;
            int id = v.getId();
            // Maps the tapped tab to its period; any other view returns early without changing
            // anything.
            if (id == R.id.month_chart_type) {
                graphType = GraphPeriod.Month;
            } else if (id == R.id.quarter_chart_type) {
                graphType = GraphPeriod.Quarter;
            } else if (id == R.id.week_chart_type) {
                graphType = GraphPeriod.Week;
            } else {
                return;
            }

            int trackerType = trackerGraphs.get(getAdapterPosition()).getTrackerType();
            // Stored before redrawing so that a later rebind of this row shows the same period.
            selectedGraphTypeMap.put(trackerType, graphType);
            selectGraphType(graphType);
            displayGraphs(graphType);
            onGraphTypeSelected(getAdapterPosition(), graphType);
        }

        private void displaySelectOptions(TrackerGraph trackerChart) {
            boolean supportsQuarter = ChartUtils.hasQuarter(trackerChart.getTrackerType());

            quarterLayout.setVisibility(supportsQuarter ? View.VISIBLE : View.GONE);
            quarterDivider.setVisibility(supportsQuarter ? View.VISIBLE : View.GONE);
        }

        private void selectGraphType(String graphType) {
            // Clears the old tab's bold font and underline; both are null on the first call for a
            // holder.
            if (selectedChartTypeView != null) {
                selectedChartTypeView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }

            if (selectedUnderline != null) {
                selectedUnderline.setVisibility(View.INVISIBLE);
            }

            switch (graphType) {
                case GraphPeriod.Week:
                // Week shares the default branch, so any other period highlights the week tab.
                default:
                    selectedChartTypeView = weekChartButton;
                    selectedUnderline = weekUnderline;
                    break;
                case GraphPeriod.Month:
                    selectedChartTypeView = monthChartButton;
                    selectedUnderline = monthUnderline;
                    break;
                case GraphPeriod.Quarter:
                    selectedChartTypeView = threeMonthChartButton;
                    selectedUnderline = quarterUnderline;
                    break;
            }

            // Medium weight plus a visible underline marks the active tab.
            selectedChartTypeView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            selectedUnderline.setVisibility(View.VISIBLE);
        }

        private void displayGraphs(String graphPeriod) {
            int position = getAdapterPosition();
            // Falls back to the layout position when the adapter position is not available.
            if (position == RecyclerView.NO_POSITION) {
                position = getLayoutPosition();
            }
            // Requests the missing period but still draws the chart right away with whatever data
            // the tracker holds for it.
            if (trackerGraphs.get(position).getGraph(graphPeriod) == null) {
                graphListener.requestGraphTypeForTracker(trackerGraphs.get(position).getTrackerType(), graphPeriod);
            }

            TrackerGraph trackerChart = trackerGraphs.get(position);

            // Both axis bounds become 0 when the tracker has no graph for the period.
            float minValue = trackerChart.getGraph(graphPeriod) == null ? 0 : trackerChart.getGraph(graphPeriod).getMinValue();
            float maxValue = trackerChart.getGraph(graphPeriod) == null ? 0 : trackerChart.getGraph(graphPeriod).getMaxValue();

            ChartUtils.displayChart(
                    activity,
                    chart,
                    trackerChart.getData(graphPeriod),
                    graphPeriod,
                    trackerChart.getGoal(),
                    ChartDecoratorFactory.getChartDecorator(trackerChart.getTrackerType(), true),
                    false,
                    minValue,
                    maxValue);
        }
    }
}
