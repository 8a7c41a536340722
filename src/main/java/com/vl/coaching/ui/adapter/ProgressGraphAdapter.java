/*
 * Shows one progress chart per GraphUiModel, choosing the chart view by the pair of graph group
 * type and tracker type. The pair is packed into one view-type number so that RecyclerView only
 * recycles a holder between rows that need the same kind of chart. onCreateViewHolder unpacks that
 * number and builds the view through ChartUtils. The list passed to the constructor is kept and
 * changed in place by notifyDataChanged and updateTrackerGraph, so the caller's list object
 * changes with it.
 */
package com.vl.coaching.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.models.logs.GraphGroupType;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.view.graph.TrackerGraphView;
import com.vl.coaching.ui.viewholder.TrackerGraphViewHolder;

import java.util.List;

public class ProgressGraphAdapter extends RecyclerView.Adapter<TrackerGraphViewHolder> {

    private Context mContext;
    private List<GraphUiModel> graphUiModels;
    /**
     * Multiplier used to pack the group value above the tracker type, e.g. group value 2 and
     * tracker type 7 give view type 207; tracker types must stay below 100 or they would spill
     * into the group part.
     */
    private final static int MAPPING_REF = 100;

    public ProgressGraphAdapter(Context context, List<GraphUiModel> graphUiModels) {
        this.mContext = context;
        this.graphUiModels = graphUiModels;
    }

    @NonNull
    @Override
    public TrackerGraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the packing from getItemViewType: 207 / 100 gives group value 2 and 207 % 100
        // gives tracker type 7.
        GraphGroupType graphGroupType = GraphGroupType.Companion.valueOf(viewType / MAPPING_REF);
        final int trackerType = viewType % MAPPING_REF;
        TrackerGraphView graphView = ChartUtils.getGraphView(graphGroupType, trackerType, mContext);
        // Each chart spans the list's width and takes the height its content needs.
        graphView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TrackerGraphViewHolder(graphView);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is derived from the model on every call, so it always matches the current
        // contents of the list.
        TrackerGraphModel trackerGraphModel = graphUiModels.get(position).getGraphModel().getTrackerServerModel();
        final int graphMappingType = trackerGraphModel.getDisplayDetails().getGroupType().getValue();
        return (graphMappingType * MAPPING_REF) + trackerGraphModel.getTrackerType();
    }

    @Override
    public void onBindViewHolder(@NonNull TrackerGraphViewHolder trackerGraphViewHolder, int position) {
        trackerGraphViewHolder.bind(graphUiModels.get(position));
    }

    @Override
    public int getItemCount() {
        return graphUiModels.size();
    }

    public void notifyDataChanged(List<GraphUiModel> graphUiModels) {
        // Clears and refills the held list; if the caller passes that same list object, clear
        // empties it first and the adapter ends up with no rows.
        this.graphUiModels.clear();
        this.graphUiModels.addAll(graphUiModels);
        notifyDataSetChanged();
    }

    public void updateTrackerGraph(GraphUiModel graphUiModel) {
        // Replaces and redraws only the first row whose tracker type matches the new model; if
        // none matches, nothing changes and no row is notified.
        for (int i = 0; i < graphUiModels.size(); i++) {
            final int trackerType = graphUiModels.get(i).getGraphModel().getTrackerServerModel().getTrackerType();
            final int trackerTypeToBeUpdated = graphUiModel.getGraphModel().getTrackerServerModel().getTrackerType();
            if (trackerType == trackerTypeToBeUpdated) {
                graphUiModels.set(i, graphUiModel);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
