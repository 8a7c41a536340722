/*
 * Extends graph list loading with a picker list. Each time a new graph list arrives, its graphs
 * are turned into labeled items, grouped into progress and survey sections with header rows, and
 * published through dialogUiModels. The selected-graph and seeds fields are exposed through
 * getters and are not written in this class.
 */
package com.vl.coaching.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.quickblox.core.helper.CollectionsUtil;
import com.vl.coaching.util.Res;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.GraphGroupType;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.ui.uimodel.GraphListUiModel;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.uimodel.SimpleItemUiModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GraphsNewViewModel extends GraphsViewModel {
    private MutableLiveData<GraphUiModel> selectedGraphUiModel = new MutableLiveData<>();
    private MutableLiveData<GraphUiModel> seedsUiModel = new MutableLiveData<>();
    private MutableLiveData<List<SimpleItemUiModel<GraphUiModel>>> dialogUiModels = new MutableLiveData<>();

    public static String TAG = GraphsNewViewModel.class.getSimpleName();


    @Override
    protected void handleNewGraphList(GraphListUiModel trackerGraphUiModels) {
        // The parent stores the list first, so graph-list observers see it before the dialog items
        // are rebuilt; when called from the parent's subscription this runs on the main thread,
        // which setValue below requires.
        super.handleNewGraphList(trackerGraphUiModels);
        generateDialogUiModels(trackerGraphUiModels.getGraphList());
    }

    private void generateDialogUiModels(List<GraphUiModel> trackerGraphUiModels) {
        List<SimpleItemUiModel<GraphUiModel>> itemUiModels = new ArrayList<>();

        // A null or empty list still publishes an empty item list, so observers drop stale
        // entries; the non-empty check also lets addDialogHeaders read the first item.
        if (!CollectionsUtil.isEmpty(trackerGraphUiModels)) {
            itemUiModels = generateDialogItems(trackerGraphUiModels);
            addDialogHeaders(itemUiModels);
        }
        dialogUiModels.setValue(itemUiModels);
    }

    private void addDialogHeaders(List<SimpleItemUiModel<GraphUiModel>> itemUiModels) {
        // Indexes the items by group ordinal, keeping their order inside each group; items lacking
        // data or a graph model fall under the progress group. The index must be built before the
        // list is cleared below.
        Multimap<Integer, SimpleItemUiModel<GraphUiModel>> multi =
                Multimaps.index(itemUiModels, (model) -> {
                    if (model != null && model.getData() != null &&
                            model.getData().getGraphModel() != null) {
                        return model.getData().getGraphModel().getTrackerServerModel().
                                getDisplayDetails().getGroupType().ordinal();
                    } else {
                        return GraphGroupType.PROGRESS_GRAPH.ordinal();
                    }
                });

        // The first item's group decides which section comes first. Example: groups [question,
        // progress, progress] give the survey header, the question item, the activity header, then
        // both progress items.
        boolean dashboardGraphActivityGroup = itemUiModels.get(0).getData().getGraphModel().
                getTrackerServerModel().getDisplayDetails().
                getGroupType() == GraphGroupType.PROGRESS_GRAPH;

        // The list is refilled in place, so the caller's reference sees the sectioned result;
        // items whose group is neither progress nor question are not added back.
        itemUiModels.clear();
        Collection<SimpleItemUiModel<GraphUiModel>> progressGraphs = multi.get(
                GraphGroupType.PROGRESS_GRAPH.ordinal());
        Collection<SimpleItemUiModel<GraphUiModel>> surveys = multi.get(
                GraphGroupType.QUESTION_GRAPH.ordinal());

        if (dashboardGraphActivityGroup) {
            itemUiModels.addAll(addSection(progressGraphs,
                    Res.getString(R.string.activity_graphs_group)));
            itemUiModels.addAll(addSection(surveys,
                    Res.getString(R.string.surevey_graphs_group)));
        } else {
            itemUiModels.addAll(addSection(surveys,
                    Res.getString(R.string.surevey_graphs_group)));
            itemUiModels.addAll(addSection(progressGraphs,
                    Res.getString(R.string.activity_graphs_group)));

        }
    }

    private Collection<SimpleItemUiModel<GraphUiModel>> addSection(
            Collection<SimpleItemUiModel<GraphUiModel>> progressGraphs,
            String sectionTitle) {
        List<SimpleItemUiModel<GraphUiModel>> itemUiModels = new ArrayList<>();
        // An empty group adds nothing, not even its header.
        if (!CollectionsUtil.isEmpty(progressGraphs)) {
            // Header row: the section title with a true flag and no data.
            itemUiModels.add(new SimpleItemUiModel(sectionTitle, true, null));
            itemUiModels.addAll(progressGraphs);
        }
        return itemUiModels;
    }

    private List<SimpleItemUiModel<GraphUiModel>> generateDialogItems(
            List<GraphUiModel> trackerGraphUiModels) {
        List<SimpleItemUiModel<GraphUiModel>> itemUiModels = new ArrayList<>();
        for (GraphUiModel set : trackerGraphUiModels) {
            // Expects each graph to have a graph model; the item label comes from ChartUtils,
            // based on the tracker type and display details.
            TrackerGraphModel trackerGraphModel = set.getGraphModel().getTrackerServerModel();
            String trackerName = ChartUtils.getTrackerName(trackerGraphModel.getTrackerType(),
                    trackerGraphModel.getDisplayDetails());
            itemUiModels.add(new SimpleItemUiModel(trackerName, set));
        }
        return itemUiModels;
    }

    public MutableLiveData<List<SimpleItemUiModel<GraphUiModel>>> getDialogUiModels() {
        return dialogUiModels;
    }

    public MutableLiveData<GraphUiModel> getSelectedGraphUiModel() {
        return selectedGraphUiModel;
    }

    public MutableLiveData<GraphUiModel> getSeedsUiModel() {
        return seedsUiModel;
    }

}
