package com.vl.coaching.util

import android.app.Activity
import android.net.Uri
import com.vl.coaching.models.Task
import com.vl.coaching.models.navigation.DeepLinkNavigation
import com.vl.coaching.ui.activity.BaseTabNavigationActivity

/**
 * Opens a task whose external link is an in-app navigation link (a path under "/navigation", as
 * DeepLinkManager reads dynamic links) on the matching screen of the home activity. Returns false
 * when there is no activity or the link is not such a link, so the caller opens the task itself.
 */
fun openTaskDeeplink(task: Task, activity: Activity?): Boolean {
    val link = task.ExternalLinkUrl
    if (activity == null || link.isNullOrEmpty()) return false
    val path = Uri.parse(link).path ?: return false
    if (!path.contains(DeepLinkNavigation.NAVIGATION.path, true)) return false
    BaseTabNavigationActivity.launch(
        activity,
        DeepLinkNavigation.valueByPath(path) ?: DeepLinkNavigation.HOME_SCREEN_NAVIGATION
    )
    return true
}
