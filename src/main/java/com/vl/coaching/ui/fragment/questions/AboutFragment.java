/*
 * Builds the About screen from a data-binding layout. It fills in the tenant's about info and a
 * fixed version string, hides the host's bottom navigation bar and sets a titled toolbar.
 */
package com.vl.coaching.ui.fragment.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.vl.coaching.R;
import com.vl.coaching.databinding.FragmentAboutBinding;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.TenantSettings;

public class AboutFragment extends BaseFragment {

    public static AboutFragment create() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAboutBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
        binding.setAboutInfo(TenantSettings.getAboutInfo());
        // The version name is a literal string, not read from package info.
        binding.setVersionName("6.9.1");
        setToolbar(binding.getRoot());
        return binding.getRoot();
    }

    private void setToolbar(View root) {
        // The cast assumes the host activity is a BaseTabNavigationActivity, and the bar stays
        // hidden after this call.
        if (getActivity() != null) {
            ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);
        }
        // The toolbar id comes from the com.vl.ferro R class, not from the app's own R.
        Toolbar toolbar = root.findViewById(com.vl.ferro.R.id.toolbar);
        setToolbar(toolbar, getString(R.string.options_side_menu_about_title), true);
    }

    @Override
    protected String pageNameForAnalytics() {
        // The label under which this screen is reported to analytics.
        return "About";
    }

}
