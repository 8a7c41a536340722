/*
 * Shows the user's activity logs screen, with a toolbar, an up arrow and an add button. The add
 * item opens a trackers dialog. It is disabled and grey when the tenant has no enabled trackers.
 * The companion's launch methods start this screen, and one of them attaches a tracker type as the
 * "SELECTED_FILTER" extra.
 */
package com.vl.coaching.mylogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.quickblox.core.helper.CollectionsUtil
import com.vl.coaching.R
import com.vl.coaching.app.analytic.screens.MyActivitiesAnalytics
import com.vl.coaching.ui.activity.BaseActivity
import com.vl.coaching.ui.dialog.TrackersDialog
import com.vl.coaching.util.TenantSettings

class LogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        setToolbar(findViewById(com.vl.ferro.R.id.toolbar), resources.getString(R.string.activity_screen_title), true)
        val actionBar = supportActionBar
        // supportActionBar is nullable, so the up arrow is set only when a bar exists. Tapping it
        // arrives as android.R.id.home.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item id is MENU_ITEM_ADD, so onOptionsItemSelected can recognise a tap on it.
        var menuItem = menu.add(0, MENU_ITEM_ADD, 0, R.string.progress_selector_add_log)
        menuItem.setIcon(R.drawable.ic_plus_menu)
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The check counts a null list as empty as well as a list with no entries. Either way the
        // button stays visible but cannot be tapped.
        if (CollectionsUtil.isEmpty(TenantSettings.getEnabledTrackersLUTs())) {
            menuItem.isEnabled = false
            menuItem.icon.setTint(Color.GRAY)
        }
        updateMenuItemsColors(findViewById(R.id.toolbar))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Each tap records an analytics event and then shows a new TrackersDialog.
        if (itemId == MENU_ITEM_ADD) {
            MyActivitiesAnalytics.trackAddButtonTapped()
            TrackersDialog().show(supportFragmentManager, "tag")
            return true
        } else if (itemId == android.R.id.home) {
            // The up arrow closes this screen instead of navigating to a parent screen.
            finish()
            return true
        }
        // Any other item goes to BaseActivity.
        return super.onOptionsItemSelected(item)
    }

    override fun pageNameForAnalytics(): String {
        return "My Activities"
    }

    companion object {
        val MENU_ITEM_ADD = 112

        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    LogActivity::class.java
                )
            )
        }

        /**
         * This overload takes any Context, adds the tracker type under "SELECTED_FILTER", and
         * passes the type through unchanged.
         */
        fun launch(context: Context, trackerType: Int) {
            context.startActivity(
                Intent(
                    context,
                    LogActivity::class.java
                ).putExtra("SELECTED_FILTER", trackerType)
            )
        }
    }
}
