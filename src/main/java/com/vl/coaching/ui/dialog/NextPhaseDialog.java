/*
 * Shows a non-cancelable notice about the next phase whose single button saves through the data
 * loader that the popup was shown, then refreshes the tasks list and closes. create hands out one
 * shared static instance. The button listener is set in onStart rather than on the builder, so a
 * tap does not close the dialog before the save request finishes; success and error both close it.
 */
package com.vl.coaching.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.ui.fragment.TasksFragment;
import com.vl.coaching.util.FragmentUtil;
import com.vl.coaching.util.L;

import java.util.List;

public class NextPhaseDialog extends DialogFragment {
    /**
     * One instance kept for the process and returned by every create call.
     */
    private static NextPhaseDialog nextPhaseDialog;

    public static NextPhaseDialog create() {
        if(nextPhaseDialog == null){
            nextPhaseDialog = new NextPhaseDialog();
        }
        return nextPhaseDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View rootView = View.inflate(getContext(), R.layout.dialog_next_phase, null);
        builder.setView(rootView);
        // The null listener still creates the button; the click handling is replaced in onStart so
        // a tap does not dismiss at once.
        builder.setPositiveButton(getString(R.string.tasks_list_next_phase), null);
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button exists only once the dialog is shown, which super.onStart does, so it is
        // looked up here rather than in onCreateDialog.
        final AlertDialog alertDialog = (AlertDialog)getDialog();
        if(alertDialog != null) {
            final Button btnSave = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            // Both the success and error callbacks close the dialog, so a failed save does not
            // leave the user behind a non-cancelable dialog.
            btnSave.setOnClickListener(view -> App.getDataLoaderManager().saveShowNextPhasePopup(response -> {
                L.i("Next Phase result " + response.getResult(), new Object[0]);
                dismissDialog();
            }, error -> {
                L.i("onErrorResponse " + error, new Object[0]);
                dismissDialog();
            }));
        }
    }

    private void dismissDialog() {
        // Refreshes a TasksFragment from the same fragment manager, if one is present, before
        // closing. A dialog already gone with its screen (turned or left) has nothing to close.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragmentList = getParentFragmentManager().getFragments();
        TasksFragment tasksFragment = FragmentUtil.INSTANCE.getFragmentByClass(fragmentList, TasksFragment.class);
        if (tasksFragment != null) {
            tasksFragment.observeData();
        }
        dismiss();
    }

}
