/*
 * Wraps one tracker's server-supplied color and text maps as a TrackerResource. Each color getter
 * passes a colors entry and a fallback to Utils.getColorCorrectlyFormatted. Text lookups read
 * texts directly.
 */
package com.vl.coaching.remote.resources.model

import android.graphics.Color
import com.ellator.core.resources.TrackerResource
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.vl.coaching.util.Res
import com.vl.coaching.util.Tasks
import com.vl.coaching.util.Utils

import java.util.HashMap

data class TrackerModel(
        val colors: HashMap<String, String>,
        val texts:HashMap<String, String>,
        val identifir:String
)
    :TrackerResource {
    val TAG="TrackerModel"

    /**
     * The fallback depends on trackerType: Tasks.getTaskColor picks a color for that type, and
     * Res.getColor resolves it.
     */
    override fun mainColor(trackerType: Int): Int = Utils.getColorCorrectlyFormatted(colors["TrackerMainColor"],
            Res.getColor(Tasks.getTaskColor(trackerType)))

    override fun fontColor(): Int  = Utils.getColorCorrectlyFormatted(colors["TrackerFont"],DisplayStyleUtils.getDefaultHeaderTextColor())

    override fun identifier(): String {
        return this.identifir
    }
    override fun textByKey(title: String): String? = texts[title]

    /**
     * This overload passes Color.BLUE as its fallback.
     */
    override fun colorByKey(title: String): Int?  = Utils.getColorCorrectlyFormatted(colors[title], Color.BLUE)


    override fun colorByKey(title: String, defaultColor: Int): Int
    =Utils.getColorCorrectlyFormatted( colors[title],defaultColor)

}
