/*
 * Loads the graph list through ProgressGraphsInteractor on an io thread and publishes it to
 * graphListUiModel on the main thread. A reload happens only when no list is held, the held list
 * is empty, or the analytics session start has changed. Subclasses hook into each arriving list
 * through handleNewGraphList. One subscription is kept, and it is disposed when a new request
 * starts or the view model is cleared.
 */
package com.vl.coaching.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.vl.coaching.domain.ProgressGraphsInteractor;
import com.vl.coaching.ui.uimodel.GraphListUiModel;
import com.vl.coaching.ui.uimodel.GraphUiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

public class GraphsViewModel extends ViewModel {
    protected MutableLiveData<GraphListUiModel> graphListUiModel = new MutableLiveData<>();
    private Disposable graphUiModelListDisposable;
    private ProgressGraphsInteractor progressGraphsInteractor;
    /**
     * -1 until the first load; afterwards holds the session start time the current list was loaded
     * under.
     */
    private long sessionStart = -1;
    public final static List<Integer> ALLOWED_GRAPHS = Arrays.asList(
            6, 5, 3,
            2, 4, 22,
            17, 27);
    public static String TAG = GraphsViewModel.class.getSimpleName();

    public GraphsViewModel() {
        progressGraphsInteractor = ProgressGraphsInteractor.getInstance();
    }

    public MutableLiveData<GraphListUiModel> getGraphListUiModel() {
        return graphListUiModel;
    }

    public void setGraphListUiModel(MutableLiveData<GraphListUiModel> graphListUiModel) {
        // Replacing the LiveData object means observers of the old instance stop receiving lists
        // published later.
        this.graphListUiModel = graphListUiModel;
    }

    public void requestGraphUiModelList(boolean dashboardGraphForCoach) {
        long sessionStartTimeInMillis =
                EventsTrackerViewModel.getInstance().getStartSessionTimeInMillis();

        // Example: a non-empty list loaded under session start 1000 is reused while the session
        // start stays 1000; after it changes to 2000 the list is requested again.
        if (graphListUiModel.getValue() != null &&
                graphListUiModel.getValue().getGraphList().size() > 0 &&
                sessionStart == EventsTrackerViewModel.getInstance().getStartSessionTimeInMillis()) {
            return;
        }
        sessionStart = sessionStartTimeInMillis;

        // Dropping the earlier subscription keeps an older response from overwriting a newer one.
        if (graphUiModelListDisposable != null && !graphUiModelListDisposable.isDisposed()) {
            graphUiModelListDisposable.dispose();
        }

        // A failure is only logged, and the current list stays as it was.
        graphUiModelListDisposable = progressGraphsInteractor
                .getTrackerGraphUiModelList(dashboardGraphForCoach)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleNewGraphList,
                        (e) -> Log.e(TAG, "getTrackerGraphUiModelList failed", e));
    }


    protected void handleNewGraphList(GraphListUiModel trackerGraphUiModels) {
        graphListUiModel.setValue(trackerGraphUiModels);
    }

    @Override
    protected void onCleared() {
        if (graphUiModelListDisposable != null && !graphUiModelListDisposable.isDisposed()) {
            graphUiModelListDisposable.dispose();
        }
        super.onCleared();
    }

    public GraphUiModel getPositionForTracker(int trackerType) {
        GraphListUiModel model = graphListUiModel.getValue();
        if (model != null) {
            // Linear scan that returns the first graph whose tracker type matches, or null when
            // none matches or no list is loaded yet.
            for (GraphUiModel graphUiModel : model.getGraphList()) {
                if (graphUiModel.getGraphModel().getTrackerServerModel().getTrackerType() == trackerType) {
                    return graphUiModel;
                }
            }
        }
        return null;
    }
}
