/*
 * Builds a two-button alert. The positive button passes the host activity to
 * App.openApplicationGooglePlayPage, and the negative one only dismisses.
 */
package com.vl.coaching.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vl.coaching.App;
import com.vl.coaching.R;

/**
 * Invites the user to rate the app. "Rate" opens the app's Google Play page, "Later" just closes.
 */
public class RateUsDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_us_title)
                .setMessage(R.string.rate_us_message)
                .setPositiveButton(R.string.rate_us_rate, (dialog, which) -> {
                    // The activity is read when the button is tapped; if the fragment is no longer
                    // attached, nothing is opened and the dialog simply closes.
                    if (getActivity() != null) {
                        App.openApplicationGooglePlayPage(getActivity());
                    }
                })
                .setNegativeButton(R.string.rate_us_later, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
