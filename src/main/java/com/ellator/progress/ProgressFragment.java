/*
 * Shows every tracker's progress graphs in a list and requests a single period of one tracker on
 * demand. onViewCreated creates the adapter, and onActivityCreated attaches observers to the view
 * model's full list and its single-graph result. Requests from the adapter go to the view model,
 * and the answer returns through the single-graph observer.
 */
package com.ellator.progress;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.viewmodel.CoreViewModelProvider;

public class ProgressFragment extends Fragment implements GraphProgressAdapter.GraphProgressListener {

    private GraphProgressAdapter adapter;

    private ProgressViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is registered once per view; it and each resume start a fresh load of all graphs
        // through getTrackerGraphsData.
        observeData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_progress, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with no data; the observer registered in onActivityCreated, which
        // runs after this method, fills it.
        adapter = new GraphProgressAdapter((AppCompatActivity) getActivity(), null, this);
        RecyclerView recyclerView = view.findViewById(R.id.graphs_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().getTrackerGraphsData();
    }

    @Override
    public void requestGraphTypeForTracker(int trackerType, String range) {
        getViewModel().requestGraphTypeForTracker(trackerType, range);
    }

    private ProgressViewModel getViewModel() {
        // Cached, so setActivity runs once per fragment instance; the view model passes that
        // activity on when preparing chart data.
        if (viewModel == null) {
            viewModel = CoreViewModelProvider.of(requireActivity()).get(ProgressViewModel.class);
            viewModel.setActivity(requireActivity());
        }
        return viewModel;
    }

    private void observeData() {
        getViewModel().getTrackerGraphsData().observe(getViewLifecycleOwner(), trackerGraphs -> {
            Log.i("t", "trackerGraphs = " + trackerGraphs);
            if (trackerGraphs != null) {
                adapter.updateData(trackerGraphs);
            }
        });
        getViewModel().getUpdatedTrackerGraphData().observe(getViewLifecycleOwner(), trackerGraph -> {
            if (trackerGraph != null) {
                // Only the type is passed on; the view model merged the new period into the same
                // TrackerGraph object it earlier published in the full list.
                adapter.updateTrackerGraph(trackerGraph.getTrackerType());
            }
        });

    }
}
