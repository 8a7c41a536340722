package com.ellator.core;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ellator.core.utils.permissions.PermissionExplanator;
import com.ellator.core.utils.ui.DisplayStyleUtils;

/**
 * Base fragment class where you can place some basic functionality which will be common
 * for all fragments
 */
public abstract class CoreFragment extends Fragment {

    /**
     * Request run-time permission
     *
     * @param permissionName        Permission to request
     * @param listener              Listener to handle permission request result
     * @param permissionExplanator  Explanator to show permission settings screen
     *                              when user does not allow to use permission any longer
     * @param rationaleAlertMessage Message will be shown when granting permission to the first time
     */
    public void requestRuntimePermission(String permissionName,
                                         CoreActivity.PermissionListener listener,
                                         PermissionExplanator permissionExplanator,
                                         String rationaleAlertMessage) {
        // Delegates so the result reaches CoreActivity.onRequestPermissionsResult. Any other host
        // activity throws AssertionError, and so does a detached fragment, because its activity is
        // null and fails instanceof.
        if (getActivity() instanceof CoreActivity) {
            ((CoreActivity) getActivity()).requestRuntimePermission(permissionName,
                    listener, permissionExplanator, rationaleAlertMessage);
        } else {
            throw new AssertionError("Implement request permission functionality " +
                    "in other Base Activities");
        }
    }

    /**
     * This overload passes the fragment itself. The others cast requireActivity() to
     * AppCompatActivity, which throws if the fragment is detached or hosted by another activity
     * type.
     */
    protected void setToolbar(Toolbar toolbar, String title, boolean showUpButton) {
        DisplayStyleUtils.setToolbar(toolbar, title, showUpButton, this);
    }

    protected void setToolbar(Toolbar toolbar, String title, boolean showUpButton,
                              @ColorRes int colorResId) {
        DisplayStyleUtils.setToolbar(toolbar, title, showUpButton,
                (AppCompatActivity) requireActivity(), colorResId, null);
    }

    protected void setToolbar(Toolbar toolbar, String title, boolean showUpButton,
                              @ColorRes int color, @ColorRes int secondaryColor) {
        DisplayStyleUtils.setToolbar(toolbar, title, showUpButton,
                (AppCompatActivity) requireActivity(), color, secondaryColor);
    }

    protected void updateMenuItemsColors(Toolbar toolbar, Integer color) {
        DisplayStyleUtils.updateMenuItemsColors(toolbar, color);
    }

    protected void updateMenuItemsColors(Toolbar toolbar) {
        DisplayStyleUtils.updateMenuItemsColors(toolbar);
    }
}
