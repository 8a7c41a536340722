/*
 * Wraps one screen's server-supplied string maps as a ScreenResources. Text lookups read texts
 * directly. Every color lookup passes the raw string from colors to
 * Utils.getColorCorrectlyFormatted, together with a fallback color. The HEADER_* and BACKGROUND
 * constants fix which keys the header and background getters read.
 */
package com.vl.coaching.remote.resources.model

import android.graphics.Color
import com.ellator.core.resources.ScreenResources
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.vl.coaching.util.Utils

import java.util.HashMap

data class ScreenModel(
        val colors: HashMap<String, String>,
        val texts:HashMap<String, String>,
        val identifir:String)
        : ScreenResources {

    override fun identifier(): String {
        return this.identifir
    }

    override fun textByKey(title: String): String? = texts[title]
    override fun colorByKey(title: String, defaultColor: Int): Int
            = Utils.getColorCorrectlyFormatted( colors[title], defaultColor)


    /**
     * Unlike the overload above, the caller gives no fallback here, so Color.BLUE is passed as the
     * default for this lookup.
     */
    override fun colorByKey(title: String): Int?
            = Utils.getColorCorrectlyFormatted(colors[title], Color.BLUE)

    /**
     * The fallback is the default header background color, so background and headerBackground
     * share the same default.
     */
    override fun background(): Int? = Utils.getColorCorrectlyFormatted(colors[BACKGROUND],DisplayStyleUtils.getDefaultHeaderBackgroundColor())

    override fun headerBackground(): Int
            = Utils.getColorCorrectlyFormatted(colors[HEADER_BACKGROUND], DisplayStyleUtils.getDefaultHeaderBackgroundColor())


    override fun headerFont(): Int
            = Utils.getColorCorrectlyFormatted(colors[HEADER_FONT],DisplayStyleUtils.getDefaultHeaderTextColor())

    /**
     * A missing HeaderText entry gives an empty string instead of null, unlike textByKey.
     */
    override fun headerText(): String = texts[HEADER_TEXT] ?: ""

    companion object {
        private const val HEADER_FONT ="HeaderTextFont"
        private const val HEADER_BACKGROUND ="HeaderBackground"
        private const val HEADER_TEXT ="HeaderText"
        private const val BACKGROUND ="BackgroundColor"
    }
}
