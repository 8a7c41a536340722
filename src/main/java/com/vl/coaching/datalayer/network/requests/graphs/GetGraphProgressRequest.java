/*
 * Fetches progress data for every tracker with a signed GET and turns each permitted tracker's
 * JSON model into a chart-ready TrackerGraph. parseResponse filters the decoded models by
 * GraphsViewModel.ALLOWED_GRAPHS and passes each one it keeps to the public static
 * parseTrackerGraph. That method picks the graph class from the chart type, builds one series per
 * legend key from the dated items and records one Y range shared by all series.
 */
package com.vl.coaching.datalayer.network.requests.graphs;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.models.Graph.BarTrackerGraph;
import com.vl.coaching.models.Graph.CandleTrackerGraph;
import com.vl.coaching.models.Graph.LineTrackerGraph;
import com.vl.coaching.models.Graph.TrackerGraph;
import com.vl.coaching.models.logs.GraphData;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.models.responses.GraphProgressResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.tracker.BaseChartEntry;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.tracker.charts.ChartType;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.ui.viewmodel.GraphsViewModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GetGraphProgressRequest extends AbsSignedRequest<GraphProgressResponse> {

    public GetGraphProgressRequest(Response.Listener<GraphProgressResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, APIs.getProgressUrl(), listener, errorListener);
    }

    @Override
    protected GraphProgressResponse parseResponse(NetworkResponse response) throws UnsupportedEncodingException, JsonSyntaxException {
        String responseString = getResponseString(response);
        // The body must be a JSON array of tracker models. The list is sized for all of them,
        // although the filter may keep fewer.
        TrackerGraphModel[] models = getGson().fromJson(responseString, TrackerGraphModel[].class);
        List<TrackerGraph> trackerGraphList = new ArrayList<>(models.length);
        for (TrackerGraphModel model : models) {
            // The model's raw tracker type is checked against the allowed set, so models outside
            // it never reach parseTrackerGraph.
            if (GraphsViewModel.ALLOWED_GRAPHS.contains(model.getTrackerType())) {
                trackerGraphList.add(parseTrackerGraph(model));
            }
        }
        return new GraphProgressResponse(trackerGraphList);
    }

    public static TrackerGraph parseTrackerGraph(TrackerGraphModel graphModel) {
        int trackerType = TrackersInfo.convertToTrackerType(graphModel.getTrackerType());
        TrackerGraph trackerGraph;
        // Chart type 2 is a line chart, 3 a candle chart, anything else a bar chart
        switch (ChartUtils.getTrackerChartType(trackerType)) {
            default:
                trackerGraph = new BarTrackerGraph();
                break;
            case ChartType.Line:
                trackerGraph = new LineTrackerGraph();
                break;
            case ChartType.Candle:
                trackerGraph = new CandleTrackerGraph();
                break;
        }
        trackerGraph.setTrackerType(trackerType);
        trackerGraph.setGoal(graphModel.getGoal());
        // The full legend map is stored, and its keys alone become the series names, in the map's
        // iteration order.
        trackerGraph.setLegendMap(graphModel.getLegend());
        List<String> legends = new ArrayList<>(graphModel.getLegend().size());
        for (Map.Entry<String, String> entry : graphModel.getLegend().entrySet()) {
            legends.add(entry.getKey());
        }
        trackerGraph.setLegends(legends);
        TrackerGraph.Graph graph = new TrackerGraph.Graph();
        // Each legend gets an empty list up front, so the lookup that adds entries finds a list
        // for every legend. Legends with no data still appear as empty series.
        for (String legend : legends) {
            graph.getCharts().put(legend, new ArrayList<>());
        }

        // With no values added, the bounds stay Float.MAX_VALUE and -Float.MAX_VALUE.
        float minY = Float.MAX_VALUE;
        // One min/max pair covers every legend. With entries whose generic values are 2 and 7 in
        // one legend and 5 in another, minY ends at 2 and maxY at 7.
        float maxY = -Float.MAX_VALUE;

        // Graph items of tracker type 27 are reversed
        if (trackerType == 27)
            Collections.reverse(graphModel.getGraphData());

        for (GraphData item : graphModel.getGraphData()) {
            for (String legend : legends) {

                // A null value map skips the whole item; a missing or non-primitive value
                // skips only that legend, so series can differ in length.
                if (item.getValue() == null)
                    break;

                JsonElement jsonValue = item.getValue().get(legend);
                if (jsonValue == null || jsonValue.isJsonNull() || !jsonValue.isJsonPrimitive())
                    continue;
                // getAsFloat also accepts a numeric string such as "3.5"; a non-numeric primitive
                // makes it throw NumberFormatException.
                float value = jsonValue.getAsFloat();

                // Each entry keeps its legend, value and the item's start date. The bounds use the
                // entry's generic value rather than the raw float.
                BaseChartEntry entry = new BaseChartEntry(legend, value, item.getStartDate());
                minY = Math.min(minY, entry.getEntryGenericValue());
                maxY = Math.max(maxY, entry.getEntryGenericValue());

                graph.getCharts().get(legend).add(entry);
            }
        }
        graph.setMaxValue(maxY);
        graph.setMinValue(minY);
        trackerGraph.setGraphs(graphModel.getGraphPeriod(), graph);
        return trackerGraph;
    }

    @Override
    protected String getRequestBody() {
        return "";
    }

}
