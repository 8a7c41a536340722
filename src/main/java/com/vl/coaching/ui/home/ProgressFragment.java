/*
 * Shows the user's progress graphs as a vertical list and lets them add a log through a menu
 * button. In `onAttach` it checks that the host activity can control the bottom navigation bar.
 * `onViewCreated` builds the adapter, the toolbar and the menu, and may start a Google Fit sync.
 * `onActivityCreated` then gets the activity-scoped `GraphsViewModel`, requests the graph list and
 * starts observing. That order matters, because the observers push into the adapter created
 * earlier. Graph data and tracker-update events arrive as LiveData tied to the view lifecycle, and
 * a `Handler` holds the delayed post-sync refresh until `onDestroy` cancels it.
 */
package com.vl.coaching.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.ui.DisplayStyleUtils;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.MyActivitiesAnalytics;
import com.vl.coaching.googlefit.GoogleFitViewModel;
import com.vl.coaching.observable.AddLogObservable;
import com.vl.coaching.ui.BottomNavigationBarController;
import com.vl.coaching.ui.adapter.ProgressGraphAdapter;
import com.vl.coaching.ui.dialog.TrackersDialog;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.view.graph.MarginItemDecoration;
import com.vl.coaching.ui.viewmodel.GraphsViewModel;
import com.vl.coaching.util.UI;

import java.util.ArrayList;

public class ProgressFragment extends BaseFragment {

    /**
     * Id of the menu item built in code in `onCreateOptionsMenu`; `onOptionsItemSelected`
     * recognises the add action only by this value.
     */
    private static final int MENU_ITEM_ADD = 111;
    private GraphsViewModel viewModel;
    private ProgressGraphAdapter adapter;
    private View rootView;
    private GoogleFitViewModel googleFitViewModel;
    private BottomNavigationBarController bottomNavigationBarController;
    private Toolbar toolbar;
    /**
     * Dereferences `viewModel` when it runs, which works because `onActivityCreated` assigns it
     * after `onViewCreated` posts this with a 2000 ms delay.
     */
    private Runnable googleFitRefreshRunnable = () -> viewModel.requestGraphUiModelList(false);
    private Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity shares this instance and
        // its cached graph list.
        viewModel = ViewModelProviders.of(requireActivity()).get(GraphsViewModel.class);
        viewModel.requestGraphUiModelList(false);
        // Must run after `initRecycler`, since both observers call into `adapter`, and after the
        // view exists, since they bind to `getViewLifecycleOwner()`.
        observeData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails the cast here, and the failure is
        // rethrown as `IllegalStateException` so the problem surfaces at attach time.
        try {
            bottomNavigationBarController = (BottomNavigationBarController) getActivity();
        } catch (ClassCastException e) {
            throw new IllegalStateException("Hosting activity must implement " +
                    "BottomNavigationBarController", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.rootView.setBackgroundColor(DisplayStyleUtils.getDefaultScreenBackground());
        // Without this call the framework never invokes `onCreateOptionsMenu`, so the add button
        // would not appear.
        setHasOptionsMenu(true);
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
        initRecycler();
        setToolbar();
        googleFitViewModel = ViewModelProviders.of(requireActivity()).get(GoogleFitViewModel.class);
        // `getValue()` returns only the last emitted value and is null if nothing has been emitted
        // yet; null is treated the same as "not connected".
        Boolean isGoogleFitConnectedLastValue = googleFitViewModel.isGoogleFitConnected().getValue();
        if (isGoogleFitConnectedLastValue != null && isGoogleFitConnectedLastValue) {
            googleFitViewModel.syncDataGoogleFit();
            // The graphs are re-requested a fixed 2000 ms after the sync starts rather than on a
            // completion signal, so data synced later than that only shows on the next request.
            handler.postDelayed(googleFitRefreshRunnable, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bar reappears even if another screen hid it.
        bottomNavigationBarController.setBottomNavigationBarVisibility(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        // Shows the activity's support action bar again before the fragment stops; if the bar is
        // null, nothing happens.
        restoreActionBar();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a still-pending refresh so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(googleFitRefreshRunnable);
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Progress";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem addLogItem = menu.add(Menu.NONE, MENU_ITEM_ADD, Menu.NONE, R.string.progress_selector_add_log);
        addLogItem.setIcon(R.drawable.ic_plus_menu);
        addLogItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Uses the `toolbar` found in `onViewCreated`, which the framework calls before building
        // the options menu.
        updateMenuItemsColors(toolbar);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_ADD) {
            MyActivitiesAnalytics.INSTANCE.trackAddButtonTapped();
            TrackersDialog fragment = new TrackersDialog();
            // Uses the child fragment manager, so the dialog is owned by this fragment and not by
            // the activity.
            fragment.show(getChildFragmentManager(), "sdfsf");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecycler() {
        adapter = new ProgressGraphAdapter(getContext(), new ArrayList<>());
        RecyclerView recyclerView = rootView.findViewById(R.id.graphs_new_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Adds a margin of 16 dp, converted to pixels, around list items.
        recyclerView.addItemDecoration(new MarginItemDecoration(UI.dpToPx(16)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void observeData() {
        // Each emission hands the whole new graph list to the adapter.
        viewModel.getGraphListUiModel().observe(getViewLifecycleOwner(), graphListUiModel ->
                adapter.notifyDataChanged(graphListUiModel.getGraphList()));
        // When a log is added for a tracker type, only the matching graph row is flagged and
        // rebound. A null result means no graph is shown for that type, and the event is ignored.
        AddLogObservable.getInstance().getTrackerTypeLiveData().observe(getViewLifecycleOwner(), type -> {
            GraphUiModel itemUiModel = viewModel.getPositionForTracker(type);

            if (itemUiModel != null) {
                itemUiModel.setRequestUpdate(true);
                adapter.notifyItemChanged(itemUiModel.getPosition());
            }
        });
    }


    private void setToolbar() {
        setToolbar(toolbar,
                getString(R.string.progress_screen_title), false, DisplayStyleUtils.getDefaultScreenBackground());
    }

    private void restoreActionBar() {
        // Assumes the host is an `AppCompatActivity`.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
