package com.vl.coaching.util.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vl.coaching.R;
import com.vl.coaching.tracker.TrackerActivity;

/**
 * Asks whether to leave a screen with unsaved changes. "Yes" leaves without saving, "No" stays.
 */
public class TrackerConfirmBackDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tracker_confirm_back_message)
                .setPositiveButton(R.string.general_yes, (dialog, which) -> leave())
                .setNegativeButton(R.string.general_no, (dialog, which) -> dialog.dismiss())
                .create();
    }

    private void leave() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof TrackerActivity) {
            // The changes are dropped, so the tracker's own back navigation runs without asking
            // again: it pops the add-log screen, or closes the tracker when that screen is the
            // only one.
            ((TrackerActivity<?>) activity).setOnUIUpdateMade(null);
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
