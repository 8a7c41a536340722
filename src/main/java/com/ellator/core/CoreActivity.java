package com.ellator.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellator.core.preferences.Preferences;
import com.ellator.core.preferences.Prefs;
import com.ellator.core.utils.permissions.PermissionExplanator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity class where you can place some basic functionality which will be common
 * for all activities
 */
public abstract class CoreActivity extends AppCompatActivity {

    @SuppressWarnings("WeakerAccess")
    public static final int PERMISSION_REQUEST_CODE = 1007;

    public static final String EXTRA_PERMISSION_NAME =
            "EXTRA_PERMISSION_NAME";

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Pending permission requests keyed by permission name. An entry is stored just before the
     * system dialog is requested and removed when its result arrives. A second request for the
     * same permission replaces the first entry and its listener.
     */
    private Map<String, PermissionRequestMeta> permissionListenerMap = new HashMap<>();

    /**
     * Interface to handle permission request results
     */
    public interface PermissionListener {

        /**
         * Called after permission request results
         *
         * @param isGranted true - if permission is granted
         */
        void onPermissionGranted(boolean isGranted);
    }

    /**
     * Per-request state kept from requestRuntimePermission until onRequestPermissionsResult.
     */
    private static class PermissionRequestMeta {

        /**
         * Decided at request time, before the system dialog changes what
         * shouldShowRequestPermissionRationale returns.
         */
        private boolean showExplanation;
        private PermissionListener listener;
        private PermissionExplanator explanator;

        PermissionRequestMeta(PermissionListener listener, PermissionExplanator explanator) {
            this.listener = listener;
            this.explanator = explanator;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes everything added through addDisposable. A disposed CompositeDisposable also
        // disposes anything added to it later, straight away.
        compositeDisposable.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is treated as a denial only when it carries a non-empty permission
        // name. Other results are left to subclasses.
        if (resultCode == RESULT_CANCELED &&
                data != null && data.hasExtra(EXTRA_PERMISSION_NAME)) {
            String permissionName = data.getStringExtra(EXTRA_PERMISSION_NAME);
            if (!TextUtils.isEmpty(permissionName)) {
                showUserDenyPermissionOnResult(permissionName);
            }
        }
    }

    /**
     * Keeps the disposable until the activity is destroyed; it is disposed in onDestroy().
     *
     * @param disposable - any disposable is passed here
     */
    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Need override in inheritor's case.<br>
     * Invoked when fragment implementations use Intent's result mechanism
     *
     * @param permission - specified permission name
     */
    protected abstract void showUserDenyPermissionOnResult(String permission);

    /**
     * Need override in inheritor's case.<br>
     * Invoked when some by some reason permission is not granted
     */
    protected abstract void showAppsPermissionSettingsScreen();

    /**
     * Request run-time permission
     *
     * @param permissionName        Permission to request
     * @param listener              Listener to handle permission request result
     * @param permissionExplanator  Explanator to show permission settings screen
     *                              when user does not allow to use permission any longer
     * @param rationaleAlertMessage Message will be shown when granting permission to the first time
     */
    public void requestRuntimePermission(String permissionName, PermissionListener listener,
                                         PermissionExplanator permissionExplanator,
                                         String rationaleAlertMessage) {

        // If the permission is already granted, the listener is called at once with true, and
        // nothing is stored or requested.
        if (ContextCompat.checkSelfPermission(this,
                permissionName) != PackageManager.PERMISSION_GRANTED) {

            PermissionRequestMeta permissionRequestMeta =
                    new PermissionRequestMeta(listener, permissionExplanator);

            // Store 1 holds, for each permission name, how many times the user has denied it. A
            // value of 0 means it was never denied.
            Preferences preferences = Prefs.getInstance(this)
                    .getPreferences(1);

            // If user picked Do not remember checkbox and pressed Deny
            // on the permission request dialog
            permissionRequestMeta.showExplanation = preferences.getInt(permissionName,
                    0) != 0 && !ActivityCompat.
                    shouldShowRequestPermissionRationale(this, permissionName);

            // The rationale dialog appears only before the first denial and only when a message is
            // given. The permission is requested only when "Got it" is pressed. Cancelling the
            // dialog leaves the listener uncalled and stores no entry.
            if (preferences.getInt(permissionName, 0) == 0 &&
                    !TextUtils.isEmpty(rationaleAlertMessage)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(rationaleAlertMessage)
                        .setPositiveButton(R.string.label_got_it, ((dialog, which) -> {
                            // Stored only on confirmation, so a dismissed dialog leaves no entry
                            // behind.
                            permissionListenerMap.put(permissionName, permissionRequestMeta);
                            ActivityCompat.requestPermissions(this,
                                    new String[]{permissionName},
                                    PERMISSION_REQUEST_CODE);
                        }))
                        .setCancelable(true);

                builder.create().show();
            } else {
                permissionListenerMap.put(permissionName, permissionRequestMeta);

                ActivityCompat.requestPermissions(this,
                        new String[]{permissionName},
                        PERMISSION_REQUEST_CODE);
            }
        } else {
            listener.onPermissionGranted(true);
        }
    }

    /***
     * @param permissionName - target permission
     * @return <code>true</code> if application has given permissions
     *          or <code>false</code> if application is not granted
     */
    public boolean isPermissionGranted(@NonNull String permissionName) {
        return ContextCompat.checkSelfPermission(this,
                permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only the first permission is handled, which matches the single-element arrays requested
        // above.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0) {
            String permission = permissions[0];
            PermissionRequestMeta permissionRequestMeta = permissionListenerMap.get(permission);

            // permission is granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionRequestMeta == null) {
                    return;
                }

                permissionRequestMeta.listener.onPermissionGranted(true);
            }
            // user denied
            else {
                // The denial counter goes up even when no listener entry exists for this
                // permission.
                Preferences preferences = Prefs.getInstance(this)
                        .getPreferences(1);
                preferences.putInt(permission,
                        preferences.getInt(permission, 0) + 1);

                if (permissionRequestMeta == null) {
                    return;
                }

                permissionRequestMeta.listener.onPermissionGranted(false);

                // The settings-screen explanation follows the false callback only when the
                // permission had been denied before and the system no longer shows its rationale.
                if (permissionRequestMeta.showExplanation &&
                        permissionRequestMeta.explanator != null) {
                    permissionRequestMeta.explanator
                            .explainPermission(this::showAppsPermissionSettingsScreen);
                }
            }

            // Reached in both branches unless an early return happened, and those occur only when
            // there was no entry to remove.
            permissionListenerMap.remove(permissions[0]);
        }
    }
}
