/*
 * Supplies tracker graph models as RxJava streams: all graphs, one tracker for one range, or one
 * tracker as a TrackerGraph.
 */
package com.ellator.progress;

import com.ellator.progress.model.TrackerGraphModel;

import io.reactivex.Observable;

import java.util.List;

public interface ProgressRepository {
    Observable<List<TrackerGraphModel>> getProgressGraphs();
    Observable<TrackerGraphModel> getProgressGraph(int type, String range);
    Observable<TrackerGraph> getProgressGraph(int type);
}
