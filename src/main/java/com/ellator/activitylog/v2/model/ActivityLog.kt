/*
 * Turns one ActivityLogData record into display-ready values for data binding. Property
 * initializers compute each label, icon and text once, top to bottom, when the object is built, so
 * these values don't follow later changes. isShowDateLabel starts true and changes only when a
 * caller passes the preceding entry to calculateShowDate. The companion binding adapter loads an
 * image URL into an ImageView.
 */
package com.ellator.activitylog.v2.model

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.ellator.activitylog.R
import com.ellator.activitylog.v2.util.ActivityLogUtil
import com.ellator.core.CoreApp
import com.ellator.core.utils.DateUtils
import com.vl.coaching.util.Res
import com.ellator.core.utils.graphics.Transformations
import timber.log.Timber

class ActivityLog(
    val logData: ActivityLogData
) {
    /**
     * Must stay above the note initializer, because initializers run in order; declared below it,
     * getNotes would read 0 and turn every note into "...".
     */
    private val sizeNotes = 130
    val type = logData.Type
    var iconDrawable: Drawable = Res.getDrawable(
        ActivityLogUtil.getIconResId(
            logData.Type,
            logData.Subtype
        )
    )
    var isShowDateLabel = true
    var isFirstInList = false
    var timeLabel = getTime()
    var dayOfWeek = getDay()
    var dateLabel = getDate()
    var description = getFullDescription()
    var sourceName = getSource()
    var sourceIcon = getIconSource()
    var note = getNotes()
    var title = getTitleCapWords()

    /**
     * A null previousLog, as for the first entry, keeps the date label shown. Otherwise the label
     * is hidden when both TimeOfDay values parse to the same day.
     */
    fun calculateShowDate(previousLog: ActivityLog?) {
        if (previousLog == null) return
        isShowDateLabel = !DateUtils.isSameDay(
            DateUtils.parseFullDate(previousLog.logData.TimeOfDay),
            DateUtils.parseFullDate(logData.TimeOfDay)
        )
    }


    /**
     * Lowercases the title, splits it on single spaces and capitalizes each piece, so "MORNING
     * run" becomes "Morning Run"; a null Title stays null.
     */
    private fun getTitleCapWords(): String? {
        val title = logData.Title?.lowercase()
            ?.split(" ")
            ?.joinToString(" ") {
                it.capitalize()
            }
        return title
    }

    private fun getTime(): String {
        val date = DateUtils.parseFullDate(logData.TimeOfDay)
        return if (date != null) Res.getSystemTimeFormat().format(date) else ""
    }

    private fun getDay(): String {
        val date = DateUtils.parseFullDate(logData.TimeOfDay)
        return if (date != null) {
            DateUtils.formatDate(date, DateUtils.getFormatter("EEEE"))
        } else ""
    }

    private fun getDate(): String {
        val date = DateUtils.parseFullDate(logData.TimeOfDay)
        return if (date != null) {
            // Picks the pattern from the app_language string resource: "iw" and "es" get day-first
            // patterns, and any other value gets the month-first one.
            if (Res.getString(R.string.app_language) == "iw") {
                DateUtils.formatDate(date, DateUtils.getFormatter("dd 'ב'MMMM, yyyy"))
            } else if (Res.getString(R.string.app_language) == "es") {
                DateUtils.formatDate(date, DateUtils.getFormatter("dd 'de' MMMM 'de' yyyy"))
            } else {
                DateUtils.formatDate(date, DateUtils.getFormatter("MMMM dd, yyyy"))
            }
        } else ""
    }

    private fun getFullDescription(): String? {
        var fullDescription = logData.Description
        // Null or empty Calories and Carbs become "0", which below means there is nothing to
        // append.
        val sourceCalories =
            if (logData.Calories?.isEmpty() != false) "0"
            else logData.Calories
        val sourceCarbs = if (logData.Carbs?.isEmpty() != false) "0"
        else logData.Carbs
        // Adds the comma only when there is visible text and a nutrient will follow it.
        if (!fullDescription.isNullOrBlank() && (sourceCalories != "0" || sourceCarbs != "0")) {
            fullDescription += ", "
        }
        when {
            sourceCalories != "0" -> fullDescription = fullDescription.orEmpty() + "$sourceCalories ${Res.get()
                .getString(R.string.calories)}"
            sourceCarbs != "0" -> fullDescription = fullDescription.orEmpty() + "$sourceCarbs ${Res.get()
                .getString(R.string.units_carbs)}"
        }
        return fullDescription
    }

    private fun getSource(): String? {
        return FitSource.getName(logData.SourceName)
    }

    private fun getIconSource(): Drawable? {
        // A resource id of 0 means the source has no icon.
        return if (FitSource.getIconRes(logData.SourceName) == 0) null
        else Res.getDrawable(FitSource.getIconRes(logData.SourceName))
    }

    private fun getNotes(): String? {
        var notes = logData.Note
        if (notes.isNullOrEmpty()) return null
        // Cut long notes to sizeNotes characters
        if (notes.length > sizeNotes) {
            // A 200-character note keeps its first 130 characters plus "...", 133 in all, before
            // the label prefix is added.
            notes = notes.substring(
                startIndex = 0,
                endIndex = sizeNotes
            ) + "..."
        }
        notes = "${Res.getString(R.string.note)} $notes"
        return notes
    }

    companion object {
        @JvmStatic
        @BindingAdapter("loadActivityImage")
        fun loadActivityImage(view: ImageView, url: String?) {
            // Cleared first so a reused view shows nothing while loading or when the URL is null
            // or empty.
            view.setImageDrawable(null)
            if (!url.isNullOrEmpty()) {
                Timber.d("loadActivityImage: %s", url)
                CoreApp.get<CoreApp>().getPicassoClient(null, true)
                    .load(url)
                    .transform(Transformations.roundCorners(Res.get()))
                    .into(view)
            }
        }
    }
}
