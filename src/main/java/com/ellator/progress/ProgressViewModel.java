/*
 * Loads tracker graph models from the repository, turns them into TrackerGraph objects with
 * prepared chart data, and publishes them through LiveData. A full load keeps only allowed tracker
 * types, parses and prepares each one, then replaces the list and the type-to-graph map. A single
 * request parses one tracker's period, merges it into the stored graph of that type and
 * republishes that graph. prepareChartData hands each graph the activity set through setActivity.
 */
package com.ellator.progress;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.ellator.progress.model.GraphData;
import com.ellator.progress.model.TrackerGraphModel;
import com.ellator.core.trackers.TrackerInfo;
import com.ellator.core.trackers.TrackerType;
import com.ellator.core.viewmodel.CoreAndroidViewModel;
import com.ellator.progress.charts.BaseChartEntry;
import com.ellator.progress.charts.ChartDecorator;
import com.ellator.progress.charts.ChartDecoratorFactory;
import com.ellator.progress.charts.ChartType;
import com.ellator.progress.charts.ChartUtils;
import com.vl.coaching.tracker.TrackersInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProgressViewModel extends CoreAndroidViewModel {

    private ProgressRepository repository;
    private MutableLiveData<List<TrackerGraph>> trackerGraphsData;
    private List<TrackerGraph> trackerGraphs;
    private Activity activity;
    private MutableLiveData<TrackerGraph> updatedTrackerGraphData;
    /**
     * Guards the list and map swap and the LiveData updates in the two setValue methods.
     */
    private final Object graphsLock = new Object();
    /**
     * Maps tracker type to graph from full loads; entries are put, never removed, and
     * single-period requests merge into them.
     */
    private SparseArrayCompat<TrackerGraph> trackerGraphMap;


    /**
     * Compared against the model's tracker type as received, before parseTrackerGraph applies
     * convertToTrackerType.
     */
    private static final List<Integer> ALLOWED_GRAPHS = Arrays.asList(TrackerType.StepTracker, TrackerType.SleepTracker, TrackerType.WeightTracker, TrackerType.ExerciseTracker, TrackerType.MeasurementTracker, TrackerType.BPTracker, TrackerType.BGTracker, TrackerType.HRTracker);

    public ProgressViewModel(@NonNull Application application) {
        super(application);
        trackerGraphs = new ArrayList<>();
        trackerGraphMap = new SparseArrayCompat<>();
        trackerGraphsData = new MutableLiveData<>();
        updatedTrackerGraphData = new MutableLiveData<>();
        // Progress.get() is null before Progress.init, in which case this line throws.
        repository = Progress.get().getRepository();
        initGraphs();
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LiveData<List<TrackerGraph>> getTrackerGraphsData() {
        initGraphs();
        return trackerGraphsData;
    }

    public LiveData<TrackerGraph> getUpdatedTrackerGraphData() {
        return updatedTrackerGraphData;
    }

    private void initGraphs() {
        // The repository is called twice, once for this check and once for the subscription; a
        // null observable means there is nothing to load.
        if (repository.getProgressGraphs() == null) return;
        // observeOn comes before the flatMaps, so conversion and chart preparation run on the main
        // thread; errors are only printed and leave the LiveData unchanged.
        addDisposable(repository.getProgressGraphs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(trackerGraphModels -> Observable.fromCallable(() -> convert(trackerGraphModels)))
                .flatMap(graphs -> Observable.fromCallable(() -> prepareListChartData(graphs)))
                .subscribe(this::setValueTrackerGraphsData, Throwable::printStackTrace));
    }

    public void requestGraphTypeForTracker(int type, String range) {
        if (repository.getProgressGraph(type, range) == null) return;
        // Parses the model into a fresh graph, copies its period into the stored graph of the same
        // type, re-prepares that stored graph, then publishes it. If no full load stored the type,
        // updateTrackerGraph returns null, which RxJava 2 rejects from fromCallable, so the stream
        // ends in the error handler.
        addDisposable(repository.getProgressGraph(type, range)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(trackerGraphModel -> Observable
                        .fromCallable(() -> parseTrackerGraph(trackerGraphModel)))
                .flatMap(trackerGraph -> Observable
                        .fromCallable(() -> updateTrackerGraph(trackerGraph, type, range)))
                .flatMap(trackerGraph -> Observable
                        .fromCallable(() -> prepareChartData(trackerGraph)))
                .subscribe(this::setValueUpdatedTrackerGraphData, Throwable::printStackTrace));
    }

    private List<TrackerGraph> prepareListChartData(List<TrackerGraph> trackerGraphs) {
        return Stream.of(trackerGraphs)
                .map(this::prepareChartData)
                .toList();
    }

    private TrackerGraph prepareChartData(TrackerGraph trackerGraph) {
        // A decorator is made per tracker type; prepareData fills the graph's chart data in place,
        // and the same object is returned.
        ChartDecorator decorator = ChartDecoratorFactory.getChartDecorator(trackerGraph.getTrackerType(), true);
        trackerGraph.prepareData(activity, decorator);
        return trackerGraph;
    }

    private void setValueTrackerGraphsData(List<TrackerGraph> trackerGraphs) {
        synchronized (graphsLock) {
            this.trackerGraphs = trackerGraphs;
            // put overwrites a type already present, so the map holds the latest graph for each
            // type.
            for (TrackerGraph trackerGraph : trackerGraphs) {
                trackerGraphMap.put(trackerGraph.getTrackerType(), trackerGraph);
            }
            trackerGraphsData.setValue(this.trackerGraphs);
        }
    }

    private void setValueUpdatedTrackerGraphData(TrackerGraph graph) {
        synchronized (graphsLock) {
            updatedTrackerGraphData.setValue(graph);
        }
    }

    /**
     * Returns null when no graph of this type was stored. Legends, legend map and goal change for
     * the whole graph, while graph and chart data change only for the given range.
     */
    private TrackerGraph updateTrackerGraph(TrackerGraph newTrackerGraph, int type, String range) {
        TrackerGraph oldTrackerGraph = trackerGraphMap.get(type);
        if (oldTrackerGraph != null && newTrackerGraph != null) {
            oldTrackerGraph.setLegendMap(newTrackerGraph.getLegendMap());
            oldTrackerGraph.setLegends(newTrackerGraph.getLegends());
            oldTrackerGraph.setGoal(newTrackerGraph.getGoal());
            oldTrackerGraph.setGraphs(range, newTrackerGraph.getGraph(range));
            oldTrackerGraph.setData(range, newTrackerGraph.getData(range));
        }
        return oldTrackerGraph;
    }


    private List<TrackerGraph> convert(List<TrackerGraphModel> trackerGraphModels) {
        return Stream.of(trackerGraphModels)
                .filter(model -> ALLOWED_GRAPHS.contains(model.getTrackerType()))
                .map(ProgressViewModel::parseTrackerGraph)
                .toList();
    }

    /**
     * The chart type for the converted tracker type picks the subclass, with bars as the fallback.
     * Legend keys follow the iteration order of the model's legend map, and each key gets an empty
     * list before entries are added.
     */
    public static TrackerGraph parseTrackerGraph(TrackerGraphModel model) {
        int trackerType = TrackerInfo.convertToTrackerType(model.getTrackerType());
        TrackerGraph graph;
        switch (ChartUtils.getTrackerChartType(trackerType)) {
            case ChartType.Line:
                graph = new LineTrackerGraph();
                break;
            case ChartType.Candle:
                graph = new CandleTrackerGraph();
                break;
            default:
                graph = new BarTrackerGraph();
        }
        graph.setTrackerType(trackerType);
        graph.setGoal(model.getGoal());
        graph.setLegendMap(model.getLegend());
        List<String> legend = new ArrayList<>(model.getLegend().size());
        for (Map.Entry<String, String> entry : model.getLegend().entrySet()) {
            legend.add(entry.getKey());
        }
        graph.setLegends(legend);
        TrackerGraph.Graph trackerGraph = new TrackerGraph.Graph();
        for (String s : legend) {
            trackerGraph.getCharts().put(s, new ArrayList<>());
        }
        float min = Float.MAX_VALUE;
        // Float.MIN_VALUE is the smallest positive float, not the most negative one; it works as a
        // start because only values above zero are kept. With no kept values, min stays
        // Float.MAX_VALUE and max stays Float.MIN_VALUE.
        float max = Float.MIN_VALUE;
        if (trackerType == TrackerType.HRTracker) {
            // Reverses the model's own list in place, so later readers of this model see the
            // reversed order.
            Collections.reverse(model.getGraphData());
        }
        for (GraphData data : model.getGraphData()) {
            for (String s : legend) {
                // A non-positive value skips only this legend for the same data point.
                if (data.getValue().get(s) <= 0) continue;
                BaseChartEntry baseChartEntry = new BaseChartEntry(
                        data.getValue().get(s),
                        data.getStartDate());
                min = Math.min(min, baseChartEntry.getValue());
                max = Math.max(max, baseChartEntry.getValue());
                trackerGraph.getCharts().get(s).add(baseChartEntry);
            }
        }
        trackerGraph.setMaxValue(max);
        trackerGraph.setMinValue(min);
        // Only the slot for the model's own period is filled, and setGraphs puts an unknown period
        // name in the week slot.
        graph.setGraphs(TrackersInfo.getGraphPeriodFromInt(model.getRange()), trackerGraph);
        return graph;
    }


}
