/*
 * Base for screen analytics: at construction it copies the shared extra data once and adds
 * CommunityID, then sends that same map with every tracked event.
 */
package com.ellator.community.analytics

import com.ellator.community.config.CommunityConfig
import com.ellator.core.analytic.MixPanelAnalyticsManager

open class CommunityAnalyticsManager {

    private val properties: MutableMap<String, Any> = MixPanelAnalyticsManager.getSharedExtraData().toMutableMap()

    init {
        // This is read only once, so CommunityConfig.init must run before any subclass is first
        // used, or the lateinit property throws.
        properties["CommunityID"] = CommunityConfig.communityId
    }

    protected fun trackEvent(eventName: String) {
        MixPanelAnalyticsManager.trackEvent(eventName, properties)
    }
}
