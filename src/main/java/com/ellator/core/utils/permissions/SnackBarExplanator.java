package com.ellator.core.utils.permissions;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ellator.core.R;

/**
 * This class is used to inform the user about a permission denial and gives the possibility to redo
 * the request. Here we use a {@link Snackbar}
 */
public class SnackBarExplanator implements PermissionExplanator {
    private View rootView;
    /**
     * A string resource id, passed directly to Snackbar.make.
     */
    private int explanationText;

    /**
     * Create a SnackBar explanator with the given root view
     *
     * @param rootView        the root view of the current screen to serve as base for the snackBar
     * @param explanationText the text to be displayed
     */

    public SnackBarExplanator(View rootView, int explanationText) {
        this.rootView = rootView;
        this.explanationText = explanationText;
    }

    @Override
    public void explainPermission(ExplanationResult explanationResult) {
        // With a null root view nothing is shown and the retry callback is never offered.
        if (rootView != null) {
            // A child with id coordinator_layout anchors the snackbar when present; otherwise the
            // root view itself does.
            View baseLayout = rootView.findViewById(R.id.coordinator_layout);
            View coordinatorLayout = baseLayout != null ? baseLayout : rootView;
            Snackbar snackbar = Snackbar.make(coordinatorLayout, explanationText, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.permission_settings_text, v -> explanationResult.retryPermissionRequest());
            snackbar.show();

            // The snackBar is indefinite, so it is dismissed manually after three seconds
            rootView.getHandler().postDelayed(snackbar::dismiss, 3000);
        }
    }
}
