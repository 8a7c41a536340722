/*
 * Host contract for tinting the action bar and bottom bar and for the navigation drawer.
 */
package com.vl.coaching.ui

interface TopBarHost : BottomNavigationBarController {
    fun updateActionBarIconBackground(color: Int)

    fun openNavDrawer()
    fun closeDrawer()
    fun updateBottomBarColor(color: Int)
}
