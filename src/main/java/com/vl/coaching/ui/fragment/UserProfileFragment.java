/*
 * Shows a user's member ID and coverage end date, which it gets from UserProfileViewModel.
 * onCreateView binds the views, subscribes to the view model's observable and then asks for the
 * data. The progress bar stays visible until the first result arrives and hides it. The
 * subscription is bound to the view lifecycle owner, so updates stop reaching the views once they
 * are destroyed.
 */
package com.vl.coaching.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.ellator.core.utils.DateUtils;
import com.vl.coaching.R;
import com.vl.coaching.ui.uimodel.UserProfileUiModel;
import com.vl.coaching.ui.viewmodel.UserProfileViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserProfileFragment extends BaseFragment {

    private Toolbar toolbar;
    private UserProfileViewModel viewModel;
    private TextView memberId;
    private TextView coverageDate;
    private View progressBar;

    public UserProfileFragment() {
    }

    public static UserProfileFragment create() {
        return new UserProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves the fragment manager to attach the inflated view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_user_profile,
                container, false);
        // initViews must run first, because observe and requestUserProfileData rely on viewModel
        // and progressBar that it assigns.
        initViews(view);
        observe();
        requestUserProfileData();
        setToolbar(toolbar, getString(R.string.personal_profile_screen_title), true);
        return view;
    }

    private void initViews(View view) {
        // Scoping to this fragment keeps the same view model instance across view recreation.
        viewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        memberId = view.findViewById(R.id.member_id);
        coverageDate = view.findViewById(R.id.coverage_date);
        progressBar = view.findViewById(R.id.progress_bar);
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
    }

    private void observe() {
        viewModel.getUserProfileObserver().observe(
                getViewLifecycleOwner(), this::onUserProfileDataReceived);
    }

    private void onUserProfileDataReceived(UserProfileUiModel userProfileUiModel) {
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        memberId.setText(userProfileUiModel.getExternalUserID());
        coverageDate.setText(getFormattedDate(userProfileUiModel.getCoverageEndDate()));
    }

    /**
     * Parses the string with the input pattern and reformats the resulting Date with the formatter
     * that DateUtils returns for the dotted pattern. If parsing throws, the stack trace is printed
     * and null is returned.
     */
    private String getFormattedDate(String dob) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat;
        Date date;
        try {
            date = inputFormat.parse(dob);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        outputFormat = DateUtils.getFormatter("dd.mm.yyyy");
        return outputFormat.format(date);
    }


    private void requestUserProfileData() {
        // Made visible before the request is sent; only onUserProfileDataReceived hides it again.
        progressBar.setVisibility(View.VISIBLE);
        viewModel.requestUserProfileInfo();
    }


}
