/*
 * Callback the host passes to CommunityConfig.init to show or hide its bottom navigation.
 */
package com.ellator.community.config

interface CommunityListener {
    fun showBottomNavigation(shouldShow: Boolean)
}
