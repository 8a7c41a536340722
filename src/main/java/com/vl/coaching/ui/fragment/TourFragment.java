/*
 * Shows one onboarding tour page chosen by a type string passed in the fragment arguments. Welcome
 * pages inflate a fixed layout; any other type is inflated with data binding and given a Tour
 * built from that string.
 */
package com.vl.coaching.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.vl.coaching.R;
import com.vl.coaching.databinding.FragmentTourBinding;
import com.vl.coaching.models.Tour;

public class TourFragment extends Fragment {

    private static final String ARG_TYPE_TOUR_PAGE = "type_tour_page";

    private Tour tour;

    public TourFragment() { }

    public static TourFragment newInstance(String typeTour) {
        TourFragment fragment = new TourFragment();
        Bundle args = new Bundle();
        // The type goes into the arguments, which Android restores when it recreates the fragment.
        args.putString(ARG_TYPE_TOUR_PAGE, typeTour);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance; a fragment made with the empty constructor
        // alone has none.
        String tourType = bundle.getString(ARG_TYPE_TOUR_PAGE);
        tour = new Tour(tourType);
        View v;
        if (tour.isWelcomePage()) {
            // Inflated without a parent, so its root does not take layout params from the
            // container.
            v = inflater.inflate(R.layout.fragment_tour_welcome, null);
        } else {
            FragmentTourBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tour, container, false);
            binding.setTour(tour);
            v = binding.getRoot();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
