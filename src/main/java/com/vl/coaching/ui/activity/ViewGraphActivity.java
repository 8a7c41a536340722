/*
 * Shows one tracker's progress chart from a JSON string and a day in milliseconds passed by the
 * caller. onCreate sets up the toolbar and chart first, then reads the extras. Gson parses the
 * JSON into a TrackerGraphModel, which GetGraphProgressRequest.parseTrackerGraph turns into a
 * TrackerGraph stamped with that day. displayGraphs then fills the tracker label and draws the
 * CombinedChart for the "Week" graph. With no data extra, nothing is parsed and the chart keeps
 * its no-data text.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.requests.graphs.GetGraphProgressRequest;
import com.vl.coaching.models.Graph.TrackerGraph;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.charts.ChartDecoratorFactory;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.util.L;
import com.vl.coaching.util.ThemeUtils;

public class ViewGraphActivity extends BaseActivity {
    private final static String ARG_DATA = "data";
    private final static String ARG_DAY = "day";

    private String data;
    private long mSecDate;

    private Toolbar toolbar;
    private TextView trackerNameLabel;
    private CombinedChart chart;

    /**
     * The data string must be JSON matching TrackerGraphModel, and mSecDate is the day the chart
     * is centred on.
     */
    public static void launch(Activity activity, String data, long mSecDate) {
        Intent intent = new Intent(activity, ViewGraphActivity.class);
        intent.putExtra(ARG_DATA, data);
        intent.putExtra(ARG_DAY, mSecDate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_graph);
        // Views are found before any data is shown, because displayGraphs writes straight into
        // trackerNameLabel and chart.
        initViews();
        getArguments();
        L.i("data = " + data);
        if (data != null) {
            displayGraphs(getTrackerGraph(data), "Week");
        }
    }

    private void getArguments() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ARG_DATA)) {
            data = intent.getStringExtra(ARG_DATA);
        }
        if (intent != null && intent.hasExtra(ARG_DAY)) {
            // When the day extra is missing, mSecDate keeps its field default of 0.
            mSecDate = intent.getLongExtra(ARG_DAY, 0);
        }
    }

    private TrackerGraph getTrackerGraph(String data) {
        Gson gson = new GsonBuilder().create();
        // Gson maps the JSON fields onto the model; JSON that does not parse makes Gson throw, and
        // onCreate does not catch it.
        TrackerGraphModel tracker = gson.fromJson(data, TrackerGraphModel.class);
        TrackerGraph graph = GetGraphProgressRequest.parseTrackerGraph(tracker);
        // The date is set on the graph before it is returned, so its data is prepared for that
        // day.
        graph.setCurrentDate(mSecDate);
        return graph;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home closes the screen, but the item still goes on to the superclass, whose return value
        // is used.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        toolbar = findViewById(com.vl.ferro.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        trackerNameLabel = findViewById(R.id.tracker_name_label);
        chart = findViewById(R.id.chart);
        Description description = chart.getDescription();
        description.setEnabled(false);
        // This text is what the chart shows when displayChart gives it no entries or displayGraphs
        // is never called.
        chart.setNoDataText(getString(R.string.char_no_data_text));
        chart.setBorderColor(ThemeUtils.getColor(this, R.color.progress_graph_type_color));
    }

    private void displayGraphs(final TrackerGraph trackerGraph, final String GRAPH_TYPE) {

        trackerNameLabel.setTextColor(ChartUtils.getTrackerColor(this, trackerGraph.getTrackerType()));
        trackerNameLabel.setText(ChartUtils.getTrackerName(trackerGraph.getTrackerType()));
        // Colour, name and icon are all looked up from the tracker type, so the label matches the
        // chart below.
        trackerNameLabel.setCompoundDrawablesWithIntrinsicBounds(ChartUtils.getTrackerIcon(trackerGraph.getTrackerType()), 0, 0, 0);

        // prepareData runs before any graph values are read, using the factory's decorator for
        // this type with the flag false; the drawing call below asks the factory again with the
        // flag true.
        trackerGraph.prepareData(this, ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), false));

        // When there is no graph for the given type, both axis bounds fall back to 0 rather than
        // failing.
        float min = trackerGraph.getGraph(GRAPH_TYPE) == null ? 0 : trackerGraph.getGraph(GRAPH_TYPE).getMinValue();
        float max = trackerGraph.getGraph(GRAPH_TYPE) == null ? 0 : trackerGraph.getGraph(GRAPH_TYPE).getMaxValue();

        ChartUtils.displayChart(this, chart, trackerGraph.getData(GRAPH_TYPE), GRAPH_TYPE, trackerGraph.getGoal(), ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), true), false, min, max, mSecDate);
    }
}
