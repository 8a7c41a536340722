package com.vl.coaching.util;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.vl.coaching.R;

/**
 * This class include network listener and checker.
 */

public class NetworkUtilities {

    /**
     * This method check the internet connectivity status.
     *
     * @param activity        the activeity instance of network action for internet availablity check
     * @param networkListener the callback for handling network change with internet availablity.
     */
    public static void checkInternetConnection(final Activity activity, NetworkStatusListener networkListener) {
        // This overload never shows the alert.
        checkInternetConnection(activity, networkListener, false);
    }

    /**
     * This method check the internet connectivity status.
     *
     * @param activity        the activeity instance of network action for internet availablity check
     * @param networkListener the callback for handling network change with internet availablity.
     * @param shouldShowAlert the param to decide, if show or not alert dialog in case of not having internet connection
     */
    public static void checkInternetConnection(final Activity activity, NetworkStatusListener networkListener, boolean shouldShowAlert) {

        // activity must not be null, since it supplies both the system service and the alert
        // strings.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        // Offline means no active network, or one that is unavailable or not connected. This
        // checks connection state only; no request is made to confirm reachability.
        if (connectivityManager.getActiveNetworkInfo() == null
                || !connectivityManager.getActiveNetworkInfo().isAvailable()
                || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            // Actions to do in case of no connection
            if (shouldShowAlert) {
                // The alert is shown before the callback. Exactly one listener callback runs,
                // synchronously on the calling thread.
                Dialogs.alert(activity, activity.getString(R.string.general_alert), activity.getString(R.string
                        .network_error_alert_body));
            }
            networkListener.onNetworkNotAvailable();
        } else {
            // Actions to do in case of available network
            networkListener.onNetworkAvailable();
        }
    }

    /**
     * The interface provide callbacks to detect network change with internet availability.
     */
    public interface NetworkStatusListener {
        /**
         * This method is called when internet is available.
         */
        void onNetworkAvailable();

        /**
         * This method is called when no internet is available.
         */
        void onNetworkNotAvailable();
    }
}
