/*
 * Asks the user once whether to connect Google Fit and stores the answer in the
 * "ask_to_connect_to_google_fit" preference so the prompt is not shown again. Connecting goes
 * through the activity-scoped GoogleFitViewModel shared with the host screen; skipping marks it as
 * not connected. configGoogleFit decides from tenant settings and saved preferences whether to
 * show the prompt or report an existing connection.
 */
package com.vl.coaching.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.AppTourAnalytics;
import com.vl.coaching.googlefit.GoogleFitViewModel;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

public class GoogleFitIntroductionDialog extends DialogFragment {

    private GoogleFitViewModel googleFitViewModel;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppTourAnalytics analytics = AppTourAnalytics.Companion.getAppTrackerAnalytics();
        // Scoped to the activity so the host reads the same connection state this dialog changes.
        googleFitViewModel = ViewModelProviders.of(getActivity()).get(GoogleFitViewModel.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogLayout = View.inflate(getContext(), R.layout.dialog_google_fit_introduction, null);
        dialogLayout.findViewById(R.id.connect_google_fit_button).setOnClickListener(v -> {
            Prefs.putBoolean("ask_to_connect_to_google_fit", false);
            googleFitViewModel.connect();
            dismiss();
            analytics.connectButtonTapped();
        });

        dialogLayout.findViewById(R.id.google_fit_skip).setOnClickListener(v -> {
            Prefs.putBoolean("ask_to_connect_to_google_fit", false);
            googleFitViewModel.setIsGoogleFitConnected(false);
            dismiss();
            analytics.skipButtonTapped();
        });

        builder.setView(dialogLayout);
        // Not cancelable, so the dialog closes only through the connect or skip button, and both
        // clear the ask flag.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Returns true only when Google Fit is allowed, the prompt is not shown, and
     * CONNECT_TO_GOOGLE_FIT is true; showing the prompt returns false because the answer is not
     * known yet.
     */
    public boolean configGoogleFit(FragmentManager fm, boolean connectDialog) {
        if(TenantSettings.getHealthDataIntegration().isAllowGoogleFit()) {
            if (Prefs.getBoolean("ask_to_connect_to_google_fit", true) && connectDialog) {
                show(fm);
            } else if (Prefs.getBoolean("CONNECT_TO_GOOGLE_FIT", false)) {
                return true;
            }
        }
        return false;
    }

    public void show(FragmentManager fm) {
        // Prevents adding the same fragment twice, so repeated calls show one dialog and log one
        // appearance event.
        if (!isAdded()) {
            show(fm, "");
            AppTourAnalytics.Companion.getAppTrackerAnalytics().connectToGoogleFitAppears();
        }
    }
}
