/*
 * Defines the two graph calls of the progress screen: loading the full graph list, and reloading
 * one graph with its current selections.
 */
package com.vl.coaching.domain;

import com.vl.coaching.ui.uimodel.GraphListUiModel;
import com.vl.coaching.ui.uimodel.GraphWithSeedsUiModel;

import io.reactivex.Observable;

public interface ProgressGraphsUseCases {

    Observable<GraphListUiModel> getTrackerGraphUiModelList(boolean isNewProgressScreen);

    Observable<GraphWithSeedsUiModel> getTrackerGraphUiModel(GraphWithSeedsUiModel graphUiModel);

}
