/*
 * Base for tracker settings that Gson fills from the Colors and Links keys. openExternalTracker
 * hands the deep link and then the dynamic link to opneLink. It shows an alert only when neither
 * link starts an activity.
 */
package com.vl.coaching.models

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.vl.coaching.R
import com.vl.coaching.util.Dialogs
import com.vl.coaching.util.Strings

abstract class TrackerSettings {

    @SerializedName("Colors")
    var colors: TrackerColors? = null

    @SerializedName("Links")
    var links: TrackerLinks? = null

    abstract fun getTrackerMissingAppMessage(): String?

    fun hasExternalTrackerLinks(): Boolean {
        // A single link that passes the check is enough to return true.
        if (Strings.isEmpty(this.links?.trackerDeepLink) &&
            Strings.isEmpty(this.links?.trackerDynamicLink)) {
            return false
        }

        return true
    }

    fun openExternalTracker(context: Context, trackerAppMissedMessage: String?) {
        // Because && short-circuits, the dynamic link is tried only when the deep link is empty or
        // has no handler. A successful launch shows no dialog.
        if (!opneLink(context, this.links?.trackerDeepLink) &&
            !opneLink(context, this.links?.trackerDynamicLink)) {

            if (!Strings.isEmpty(trackerAppMissedMessage)) {
                Dialogs.alert(context, trackerAppMissedMessage)
            } else {
                Dialogs.alert(context, context.getString(R.string.app_tracker_not_installed_alert_body))
            }
        }
    }

    private fun opneLink(context: Context, link: String?): Boolean {

        if (Strings.isEmpty(link)) {
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // NEW_TASK lets a non-Activity context start the activity. Together with CLEAR_TASK, any
        // existing task of the target is cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        return try {
            context.startActivity(intent)
            true
        } catch (ex: ActivityNotFoundException) {
            false
        }
    }
}
