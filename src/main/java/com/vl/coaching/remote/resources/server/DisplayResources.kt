/*
 * Gson-mapped root of the display resources: screens, trackers, bottom navigation, app menu and
 * defaults, each under its serialized key.
 */
package com.vl.coaching.remote.resources.server

import com.google.gson.annotations.SerializedName
import com.ellator.core.resources.server.RemoteResourceModel
import com.vl.coaching.remote.resources.defaultResourcesModels.DefaultsModel

data class DisplayResources(
        @SerializedName("AppScreens")
        val appScreens: List<RemoteResourceModel>,
        @SerializedName("Trackers")
        val trackers: List<RemoteResourceModel>,
        @SerializedName("BottomNavigation")
        val bottomNavigation: BottomNavigationModel,
        @SerializedName("AppMenu")
        val appMenuItems: List<MenuItemModel>,
        @SerializedName("Defaults")
        val defaultResource: DefaultsModel
)
    {
        /**
         * Scans appScreens in order and returns the first entry whose identifier equals
         * resourceKey. Returns null when none match.
         */
        fun getAppScreenByKey(resourceKey:String): RemoteResourceModel? {
            appScreens.forEach {
                if(it.identifier==resourceKey) return it
            }
            return null
        }
    }
