/*
 * Builds the UI models for the progress graphs screen from the repository's graph responses.
 * getTrackerGraphUiModelList fetches the graphs for today, drops those that isGraphImplemented
 * rejects, turns each remaining one into a numbered GraphUiModel and, on the new progress screen,
 * adds a seeds graph. getTrackerGraphUiModel reloads one graph with the date, period and filter
 * the user picked, feeding the reply back into the existing UI models. Both paths go through
 * getTrackerUiModel, which picks a GraphModel class and the list of view periods from the tracker
 * type and group type.
 */
package com.vl.coaching.domain;

import android.util.Log;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.Graph.ActivityGraphModel;
import com.vl.coaching.models.Graph.BGGraphModel;
import com.vl.coaching.models.Graph.BPGraphModel;
import com.vl.coaching.models.Graph.BodyTempGraphModel;
import com.vl.coaching.models.Graph.GraphModel;
import com.vl.coaching.models.Graph.HRGraphModel;
import com.vl.coaching.models.Graph.ManualHRGraphModel;
import com.vl.coaching.models.Graph.MeasurementGraphModel;
import com.vl.coaching.models.Graph.MoodGraphModel;
import com.vl.coaching.models.Graph.SeedsGraphModel;
import com.vl.coaching.models.Graph.SleepEfficiencyGraphModel;
import com.vl.coaching.models.Graph.SleepGraphModel;
import com.vl.coaching.models.Graph.StepsGraphModel;
import com.vl.coaching.models.Graph.SurveyQuestionGraphModel;
import com.vl.coaching.models.Graph.WeightGraphModel;
import com.vl.coaching.models.logs.GraphGroupType;
import com.vl.coaching.models.logs.TrackerGraphModel;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.charts.ChartUtils;
import com.vl.coaching.ui.uimodel.DateSelectorUiModel;
import com.vl.coaching.ui.uimodel.GraphListUiModel;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.uimodel.GraphWithSeedsUiModel;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Res;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class ProgressGraphsInteractor implements ProgressGraphsUseCases {

    /**
     * Single shared instance, made lazily by getInstance; the constructor is private.
     */
    private static ProgressGraphsInteractor instance;

    public static ProgressGraphsInteractor getInstance() {
        if (instance == null) {
            instance = new ProgressGraphsInteractor();
        }
        return instance;
    }

    private ProgressGraphsInteractor() {
    }

    /**
     * Dates sent to the repository use a four-digit year, two-digit month and two-digit day joined
     * by dashes; the English locale keeps the digits ASCII whatever the device language.
     */
    private DateTimeFormatter apiDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", LanguageUtil.ENGLISH_LOCALE);

    /**
     * Emits one GraphListUiModel per server reply, holding the graphs in server order and, only on
     * the new progress screen, the seeds graph.
     */
    @Override
    public Observable<GraphListUiModel> getTrackerGraphUiModelList(boolean isNewProgressScreen) {
        // Counter local to this call, so each list numbers its graphs from 0.
        AtomicInteger position = new AtomicInteger();

        // Graphs without display details reach the filter with a null group type and are dropped,
        // which lets getTrackerUiModel read the group type without a null check.
        return App.get().getRepositoryProvider().provideRepository()
                .getTrackerGraphs(apiDateTimeFormatter.format(LocalDate.now()))
                .flatMap(response -> Observable.fromIterable(response.getGraphs())
                        .filter(serverGraphModel -> isGraphImplemented(serverGraphModel.getTrackerType(),
                                                                       serverGraphModel.getDisplayDetails() != null ? serverGraphModel.getDisplayDetails().getGroupType() : null,
                                                                       isNewProgressScreen))
                        .flatMap(serverGraphModel -> {
                            // If building a model throws, the error ends the inner stream; the
                            // outer onErrorResumeNext turns it into completion, so toList emits
                            // only the graphs built before the failure.
                            GraphUiModel graphUiModel = getTrackerUiModel(serverGraphModel, isNewProgressScreen);
                            // Positions are given in emission order after a successful build, so
                            // graphs A, B and C get 0, 1 and 2.
                            graphUiModel.setPosition(position.getAndIncrement());
                            return Observable.just(graphUiModel).onErrorResumeNext(Observable.empty());
                        })
                        .onErrorResumeNext(Observable.empty())
                        .toList()
                        .map(list -> {
                            GraphUiModel seedsGraphUiModel = null;

                            // The seeds graph comes from a separate field of the reply and is
                            // built only for the new progress screen.
                            if (isNewProgressScreen) {
                                try {
                                    seedsGraphUiModel = getTrackerUiModel(response.getSeedsGraph(), isNewProgressScreen);
                                } catch (Throwable e) {
                                    // A seeds graph that fails to build is logged and left null,
                                    // so the graph list is still emitted.
                                    Log.e("SeedGraph", "parsing seeds graph", e);
                                }
                            }

                            return new GraphListUiModel(list, seedsGraphUiModel);
                        })
                        .toObservable()
                );
    }

    /**
     * Reloads one graph: sends the tracker type, selected period, selected date and filter state
     * from the current UI model, then rebuilds the graph model inside the same GraphUiModel.
     */
    @Override
    public Observable<GraphWithSeedsUiModel> getTrackerGraphUiModel(GraphWithSeedsUiModel link) {

        GraphUiModel graphUiModel = link.getGraphUiModel();
        // The screen mode is taken from the existing model rather than passed in, so a refreshed
        // graph keeps the mode it was built with.
        boolean isNewProgressScreen = graphUiModel.isNewProgressUiMode();

        String formattedDate = apiDateTimeFormatter.format(graphUiModel.getDateSelectorUiModel().getUserSelectedDate());
        // The existing UI models are passed back in, so getTrackerUiModel skips init and keeps
        // their selections. The seeds graph is rebuilt only on the new screen when the reply has
        // one; if link holds no seeds model, a fresh one is made and initialised.
        return App.get().getRepositoryProvider().provideRepository()
                .getGraphProgress(graphUiModel.getGraphModel().getTrackerServerModel().getTrackerType(),
                        graphUiModel.getRangeSelectorUiModel().getSelectedPeriod(),
                        formattedDate,
                        graphUiModel.getDataFilterUiModel().getCurrentState()
                )
                .map(response -> new GraphWithSeedsUiModel(
                                getTrackerUiModel(response.getGraphModel(),
                                        graphUiModel,
                                        isNewProgressScreen),

                                isNewProgressScreen && response.getSeedsGraph() != null
                                        ? getTrackerUiModel(response.getSeedsGraph(),
                                        link.getSeedsGraphUiModel(),
                                        isNewProgressScreen)
                                        : null)
                );
    }

    /**
     * Builds a fresh GraphUiModel, as used for the first load of the list.
     */
    private GraphUiModel getTrackerUiModel(TrackerGraphModel trackerGraphModel, boolean isNewProgressScreen) {
        return getTrackerUiModel(trackerGraphModel, null, isNewProgressScreen);
    }

    // Returns null when the tracker type has no graph model
    private GraphUiModel getTrackerUiModel(TrackerGraphModel trackerGraphModel, GraphUiModel _uiModel, Boolean isNewProgressScreen
    ) {

        // When an existing model is given it is updated in place and returned; otherwise a new one
        // is made and initialised below.
        GraphUiModel uiModel = _uiModel == null ? new GraphUiModel() : _uiModel;

        ArrayList<String> listOfViews = new ArrayList<>();
        // Reads the display details without a null check, so they must be present on the incoming
        // graph.
        GraphGroupType graphGroupType = trackerGraphModel.getDisplayDetails().getGroupType();
        GraphModel graphModel = null;
        // 8 is the seeds tracker
        if (trackerGraphModel.getTrackerType() == TrackerType.SeedsGraph ||
                graphGroupType == GraphGroupType.QUESTION_GRAPH) {

            // Seeds and survey question graphs both offer only a Week view.
            if (trackerGraphModel.getTrackerType() == TrackerType.SeedsGraph) {
                listOfViews = new ArrayList<>(Collections.singletonList("Week"));
                graphModel = new SeedsGraphModel(trackerGraphModel);
            } else {
                listOfViews = new ArrayList<>(Collections.singletonList("Week"));
                graphModel = new SurveyQuestionGraphModel(trackerGraphModel);
                // A question graph asks for an update only on the new progress screen and cannot
                // open its tracker.
                uiModel.setRequestUpdate(isNewProgressScreen);
                uiModel.setCanOpenTracker(false);
            }

            // A new model starts its date selector on Week; a refreshed one keeps the selector it
            // already holds, so the user's chosen date survives the reload.
            if (_uiModel == null) {
                graphModel.setDateSelectorUiModel(new DateSelectorUiModel("Week"));

            } else {
                graphModel.setDateSelectorUiModel(uiModel.getDateSelectorUiModel());
            }

        } else if (graphGroupType == GraphGroupType.PROGRESS_GRAPH) {
            // Each progress tracker type gets its own graph model and view periods; for example
            // type 31 gets OneDay, Week and Month, while type 6 gets Week, Month and Quarter.
            // These cases must match the list in isGraphImplemented.
            switch (trackerGraphModel.getTrackerType()) {
                case 6:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new StepsGraphModel(trackerGraphModel);
                    break;
                case 3:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new WeightGraphModel(trackerGraphModel);
                    break;
                case 5:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new SleepGraphModel(trackerGraphModel);
                    break;
                case 10:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new SleepEfficiencyGraphModel(trackerGraphModel);
                    break;
                case 27:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new HRGraphModel(trackerGraphModel);
                    break;
                case 31:
                    listOfViews = new ArrayList<>(Arrays.asList("OneDay", "Week", "Month"));
                    graphModel = new ManualHRGraphModel(trackerGraphModel);
                    break;
                case 2:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new ActivityGraphModel(trackerGraphModel);
                    break;
                case 4:
                    listOfViews = new ArrayList<>(Arrays.asList("Week", "Month", "Quarter"));
                    graphModel = new MeasurementGraphModel(trackerGraphModel);
                    break;
                case 29:
                    listOfViews = new ArrayList<>(Arrays.asList("OneDay", "Week", "Month"));
                    graphModel = new BodyTempGraphModel(trackerGraphModel);
                    break;
                case 7:
                    listOfViews = new ArrayList<>(Arrays.asList("OneDay", "Week", "Month"));
                    graphModel = new MoodGraphModel(trackerGraphModel);
                    break;
                case 22:
                    listOfViews = new ArrayList<>(Arrays.asList("OneDay", "Week", "Month"));
                    graphModel = new BPGraphModel(trackerGraphModel);
                    break;
                case 17:
                    graphModel = new BGGraphModel(trackerGraphModel);
                    listOfViews = new ArrayList<>(Arrays.asList("OneDay", "Week", "Month"));
                    break;
            }
        }

        // A progress type matched by no case, or a group type that is neither question nor
        // progress, leaves graphModel null, and the method returns null before setting anything on
        // the UI model.
        if (graphModel == null) {
            return null;
        }
        // Only a new model is initialised with the tracker, its view list and the screen mode; a
        // refreshed one keeps its earlier state.
        if (_uiModel == null) {
            uiModel.init(trackerGraphModel, uiModel, listOfViews, isNewProgressScreen);
        }


        // The accent colour depends on the tracker type and its display details.
        int graphColor = ChartUtils.getTrackerColor(trackerGraphModel.getTrackerType(),
                trackerGraphModel.getDisplayDetails());

        uiModel.setGraphModel(graphModel);

        graphModel.setGraphColorAccent(graphColor);
        // Question graphs are never marked empty; other graphs are empty when their data is null
        // or has no entries.
        if (graphGroupType == GraphGroupType.QUESTION_GRAPH) {
            graphModel.setEmpty(false);
        } else {
            graphModel.setEmpty(trackerGraphModel.getGraphData() == null || trackerGraphModel.getGraphData().isEmpty());
        }

        graphModel.setGraphAxisColor(Res.getColor(R.color.progress_graph_type_color));
        // prepareData runs last, after the colours and the empty flag are set on the graph model.
        graphModel.prepareData();

        return uiModel;
    }

    /**
     * Accepts a progress graph only for the twelve tracker types that getTrackerUiModel can build,
     * and any question graph; every other group type, including null, is rejected.
     */
    private boolean isGraphImplemented(int trackerType,
                                       GraphGroupType groupType,
                                       boolean isNewProgressScreen) {
        if (groupType == GraphGroupType.PROGRESS_GRAPH) {
            return trackerType == 3
                    || trackerType == 6
                    || trackerType == 5
                    || trackerType == 2
                    || trackerType == 4
                    || trackerType == 10
                    || trackerType == 7
                    || trackerType == 27
                    || trackerType == 22
                    || trackerType == 29
                    || trackerType == 31
                    || trackerType == 17;
        } else {
            return groupType == GraphGroupType.QUESTION_GRAPH;
        }

    }

}
