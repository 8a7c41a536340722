/*
 * Shows one graph row by handing its model to the TrackerGraphView that serves as the item view.
 */
package com.vl.coaching.ui.viewholder;

import androidx.databinding.ViewDataBinding;

import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.view.graph.TrackerGraphView;

public class TrackerGraphViewHolder extends BaseViewHolder<ViewDataBinding, GraphUiModel> {
    private TrackerGraphView trackerGraphView;

    public TrackerGraphViewHolder(TrackerGraphView trackerGraphView) {
        super(trackerGraphView);
        this.trackerGraphView = trackerGraphView;
    }

    @Override
    public void bind(GraphUiModel graphUiModel) {
        // A null model or graph skips bindViews, so the view keeps what it showed before.
        if (graphUiModel != null && graphUiModel.getGraphModel() != null) {
            trackerGraphView.bindViews(graphUiModel);
        }
    }
}
