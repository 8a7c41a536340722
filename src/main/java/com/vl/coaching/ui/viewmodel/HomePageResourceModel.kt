/*
 * Gives the home page its texts and colors, taking them from an optional server resource model and
 * falling back to local defaults. Texts are looked up by key in serverModel.texts, and a null or
 * empty value counts as missing. topBarTextColor and backgroundColor pass the server color string,
 * or null, to Utils.getColorCorrectlyFormatted along with a default. brandColor parses the color
 * itself and falls back when parsing fails. With a null serverModel, every method returns its
 * local default.
 */
package com.vl.coaching.ui.viewmodel

import android.graphics.Color

import com.ellator.core.resources.server.RemoteResourceModel
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.vl.coaching.R
import com.vl.coaching.util.Res
import com.vl.coaching.util.Utils

class HomePageResourceModel(val serverModel: RemoteResourceModel?) {

    fun topBarTextColor(): Int {
        val defaultHeaderTextColor = DisplayStyleUtils.getDefaultHeaderTextColor()
        // Reads the color stored under the key "NavigationBarTitle". A missing key passes null
        // into the formatter.
        return if (serverModel != null) Utils.getColorCorrectlyFormatted(value(serverModel.colors, "NavigationBarTitle"), defaultHeaderTextColor) else defaultHeaderTextColor
    }

    fun actionListTitle(): String {
        if (serverModel != null) {
            if (!serverModel.texts["TasksList"].isNullOrEmpty()) {
                // The non-null assertion holds because the check above has just ruled out null.
                return serverModel.texts["TasksList"]!!
            }
        }

        return Res.getString(R.string.tasks_list_action_list)
    }

    fun nextAppointmentText(): String {
        if (serverModel != null) {
            if (!serverModel.texts["AppointmentReminder"].isNullOrEmpty()) {
                return serverModel.texts["AppointmentReminder"]!!
            }
        }

        return Res.getString(R.string.tasks_list_next_appointment_title)
    }

    /**
     * Always comes from local resources, whatever the server model holds.
     */
    fun nextAppointmentTextColor(): Int {
        return Res.getColor(R.color.task_screen_task_title)
    }

    fun completedText(): String {
        if (serverModel != null) {
            if (!serverModel.texts["CompletedTasks"].isNullOrEmpty()) {
                return serverModel.texts["CompletedTasks"]!!
            }
        }

        return Res.getString(R.string.tasks_list_completed_tasks)
    }

    fun backgroundColor(): Int {
        val defaultScreenBackground = DisplayStyleUtils.getDefaultScreenBackground()
        return if (serverModel != null) Utils.getColorCorrectlyFormatted(value(serverModel.colors, "BackgroundColor"), defaultScreenBackground) else defaultScreenBackground
    }

    fun brandColor(): Int {
        if (serverModel != null) {
            // The color string is read twice, once for this check and again for parsing.
            if (!value(serverModel.colors, "PrimaryBrandColor").isNullOrEmpty()) {
                try {
                    // Color.parseColor accepts forms such as "#FF0000" or "red". An unparseable
                    // string throws IllegalArgumentException and ends at the fallback.
                    return Color.parseColor(value(serverModel.colors, "PrimaryBrandColor"))
                } catch (e: IllegalArgumentException) {
                    // Falls back to the local default below.
                }
            }
        }

        return Res.getColor(R.color.platform_content_tracker_color)
    }

    /**
     * Returns null when the key is absent.
     */
    private fun value(colors: Map<String, String>, key: String): String? {
        return colors[key]
    }
}
