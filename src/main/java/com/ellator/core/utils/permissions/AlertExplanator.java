package com.ellator.core.utils.permissions;

import android.app.Activity;
import android.app.AlertDialog;

import com.ellator.core.R;

/**
 * This class is used to inform the user about a permission denial and gives the possibility to redo
 * the request. Here we simply use an {@link AlertDialog}
 */
public class AlertExplanator implements PermissionExplanator {
    /**
     * The host activity for the dialog; the dialog is built from it on each explainPermission
     * call.
     */
    private Activity activity;
    /**
     * A string resource id passed to setMessage, not literal text.
     */
    private int explanationText;

    /**
     * Create an Alert explanator with the given arguments
     *
     * @param activity        the current activity
     * @param explanationText the text to be displayed
     */
    public AlertExplanator(Activity activity, int explanationText) {
        this.activity = activity;
        this.explanationText = explanationText;
    }

    @Override
    public void explainPermission(final ExplanationResult explanationResult) {
        // Only the positive button calls retryPermissionRequest; cancelling the dialog never
        // retries the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(explanationText)
                .setPositiveButton(
                        R.string.permission_settings_text,
                        (dialog, id) -> explanationResult.retryPermissionRequest()
                )
                .setCancelable(true);
        builder.create().show();
    }
}
