/*
 * Keeps server-supplied color and text resources in memory and answers lookups from them.
 * saveResources maps incoming screen and tracker models, stores each in its own map keyed by
 * identifier, and merges both into a shared map used by the prefix-based color and title lookups.
 * Screen and tracker lookups read their own maps directly. Before saveResources runs, every lookup
 * returns null, an empty title or the caller's default.
 */
package com.vl.coaching.remote.resources

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.ellator.core.resources.RemoteResourceProvider
import com.ellator.core.resources.Resource
import com.ellator.core.resources.ScreenResources
import com.ellator.core.resources.TrackerResource
import com.ellator.core.resources.server.RemoteResourceModel
import com.vl.coaching.remote.resources.datamapper.mapToList
import com.vl.coaching.remote.resources.datamapper.mapToTrackerList
import com.vl.coaching.remote.resources.model.ScreenModel
import com.vl.coaching.remote.resources.model.TrackerModel
import timber.log.Timber

class RemoteResourceProviderImpl(app: Context) : RemoteResourceProvider {

    val TAG = "RemoteResourceProviderImpl"
    private val screenResources = HashMap<String, ScreenModel>()
    private val resources: HashMap<String, Resource> = HashMap()
    private val trackerResources = HashMap<String, TrackerModel>()
    private val screenResLiveData: MutableLiveData<ScreenResources> = MutableLiveData()

    /**
     * Passes Color.BLUE as the fallback to the home page resource; the result is null when no home
     * page screen has been saved.
     */
    override fun brandColor(): Int? = loadScreenResource(HOME_PAGE_RES)?.colorByKey("PrimaryBrandColor", Color.BLUE)

    override fun brandColor(defaultValue: Int): Int? = loadScreenResource(HOME_PAGE_RES)?.colorByKey("PrimaryBrandColor", defaultValue)

    override fun loadTrackerResource(tracker: String): TrackerResource? {
        Timber.tag(TAG).d("loadTrackerResource %s", tracker)
        return trackerResources[tracker]
    }


    /**
     * An empty list leaves that category untouched, so a call carrying only trackers keeps the
     * screens saved earlier.
     */
    override fun saveResources(appScreens: List<RemoteResourceModel>, trackers: List<RemoteResourceModel>) {
        Timber.tag(TAG).d("saveResources appScreens = %s", appScreens)
        Timber.tag(TAG).d("saveResources trackers = %s", trackers)
        if (appScreens.isNotEmpty()) {
            // Clearing first drops screens missing from the new list from the screen map.
            screenResources.clear()
            fillScreensMap(screenResouceList = mapToList(remoteModelList = appScreens))
        }

        if (trackers.isNotEmpty()) {
            trackerResources.clear()
            fillTrackersMap(trackerResourceList = mapToTrackerList(trackers))
        }
    }

    /**
     * If identifiers repeat, the later model overwrites the earlier one.
     */
    private fun fillScreensMap(screenResouceList: List<ScreenModel>) {

        screenResouceList.forEach { resouceModel ->
            screenResources[resouceModel.identifier()] = resouceModel
        }
        // Screens and trackers share keys in this map, so a tracker with the same identifier as a
        // screen replaces it here, because trackers are filled after screens.
        resources.putAll(screenResources)
    }

    private fun fillTrackersMap(trackerResourceList: List<TrackerModel>) {
        trackerResourceList.forEach { resouceModel ->
            trackerResources[resouceModel.identifier()] = resouceModel
        }
        resources.putAll(trackerResources)
    }

    override fun loadScreenResource(screenTitle: String): ScreenResources? {
        Timber.tag(TAG).d("loadScreenResource " + screenTitle)
        return screenResources[screenTitle]
    }

    /**
     * Returns null when the prefix is unknown or the resource has no color for the key.
     */
    override fun colorByKey(prefix: String, key: String): Int? {
        Timber.tag(TAG).d("load color by prefix %s ByKey %s", prefix, key)
        return resources[prefix]?.let { resource ->
            resource.colorByKey(key).also {
                Timber.tag(TAG).d("load color. Result= %s", it)
            }
        }
    }

    /**
     * The elvis fallback only covers an unknown prefix; for a known prefix the resource's own
     * colorByKey decides what to return.
     */
    override fun colorByKey(prefix: String, key: String, defaultValue: Int): Int = resources[prefix]?.colorByKey(key, defaultValue) ?: defaultValue


    /**
     * Returns an empty string when the prefix is unknown or the resource has no text for the key.
     */
    override fun titleBykey(prefix: String, key: String): String {
        Timber.tag(TAG).d("load title by prefix %s ByKey %s", prefix, key)
        var title = ""
        resources[prefix]?.let {
            Timber.tag(TAG).d("load title. Result= %s", it.textByKey(key))
            title = it.textByKey(key) ?: ""
        }
        return title
    }

}
