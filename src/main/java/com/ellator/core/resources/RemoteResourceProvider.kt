/*
 * Contract for looking up colors, titles and per-tracker or per-screen resource sets by string
 * keys, and for storing the server models they come from.
 */
package com.ellator.core.resources

import com.ellator.core.resources.server.RemoteResourceModel

interface RemoteResourceProvider {

    fun brandColor(defaultValue : Int) : Int?

    fun brandColor() : Int?

    fun colorByKey(parent: String, child: String, fallback: Int): Int

    fun colorByKey(parent: String, child: String): Int?

    fun titleBykey(parent: String, child: String): String

    fun loadTrackerResource(tracker: String) : TrackerResource?

    fun loadScreenResource(screenTitle: String) : ScreenResources?

    fun saveResources(appScreens: List<RemoteResourceModel>, trackers: List<RemoteResourceModel>)

}
