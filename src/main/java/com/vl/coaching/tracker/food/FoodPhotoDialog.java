/*
 * Builds a two-row list dialog and routes the tapped row to the host activity. Row 0 calls
 * onDialogPhotoSelected and any other row calls onDialogGallerySelected; Cancel only closes the
 * dialog.
 */
package com.vl.coaching.tracker.food;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vl.coaching.R;

/**
 * Asks where the meal photo comes from. The choice goes to the host activity, which must
 * implement DialogPhotoCallback (FoodTrackerActivity passes it on to the add-log screen).
 */
public class FoodPhotoDialog extends DialogFragment {

    public interface DialogPhotoCallback {
        void onDialogPhotoSelected();

        void onDialogGallerySelected();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = {getString(R.string.food_photo_take), getString(R.string.food_photo_gallery)};
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.food_photo_title)
                .setItems(items, (dialog, which) -> {
                    // The activity is looked up at tap time, so whichever activity the fragment is
                    // attached to then gets the choice. If there is none, or it lacks the
                    // callback, the tap only closes the list.
                    if (!(getActivity() instanceof DialogPhotoCallback)) return;
                    DialogPhotoCallback callback = (DialogPhotoCallback) getActivity();
                    // The row index follows the items array above: 0 is take photo, 1 is gallery.
                    if (which == 0) {
                        callback.onDialogPhotoSelected();
                    } else {
                        callback.onDialogGallerySelected();
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .create();
    }
}
