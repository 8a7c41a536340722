/*
 * Lets the user pick one of five moods, with optional notes, and post it as a mood log. The view
 * is inflated, each mood row is wired through initMoodLayout, and clicks update selectedMoodType
 * and the single-selection state. Only a selection turns on the post icon. Pressing it builds a
 * MoodLog, shows a progress dialog, and sends it through the app's data loader. The response goes
 * to addNewLog, and AddLogObservable is notified. onApplyResource can later recolour the icons and
 * labels and replace titles and hints with resource texts.
 */
package com.vl.coaching.tracker.mood

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellator.core.models.Mood
import com.ellator.core.resources.TrackerResource
import com.vl.coaching.App
import com.vl.coaching.R
import com.vl.coaching.models.getMoodTitle
import com.vl.coaching.models.settings
import com.vl.coaching.models.logs.BaseLog
import com.vl.coaching.models.logs.MoodLog
import com.vl.coaching.models.responses.AddMoodLogResponse
import com.vl.coaching.observable.AddLogObservable
import com.vl.coaching.remote.resources.applyColorToSelectors
import com.vl.coaching.tracker.AddLogFragment
import com.vl.coaching.tracker.AddLogSplashActivity
import com.vl.coaching.tracker.TrackerType
import com.vl.coaching.ui.view.SelectableEditText
import com.vl.coaching.ui.view.SelectableLinearLayout
import com.vl.coaching.util.Dialogs
import com.vl.coaching.util.Res

/**
 * Allows the user to add mood logs.
 *
 */
class AddMoodLogFragmentNew: AddLogFragment<BaseLog>(), View.OnClickListener  {

    override fun getScreenTitle() = getString(R.string.mood_screen_title)

    override fun getTrackerType() = TrackerType.MoodTracker

    /**
     * The labels are resolved lazily from the root view, so they must not be touched before the
     * view exists. Each row layout holds its own textMood, so the row must be looked up first.
     */
    private val greatLabel by lazy { requireView().findViewById<View>(R.id.layoutGreat).findViewById<TextView>(R.id.textMood) }
    private val goodLabel by lazy { requireView().findViewById<View>(R.id.layoutGood).findViewById<TextView>(R.id.textMood) }
    private val okayLabel by lazy { requireView().findViewById<View>(R.id.layoutOkay).findViewById<TextView>(R.id.textMood) }
    private val badLabel by lazy { requireView().findViewById<View>(R.id.layoutBad).findViewById<TextView>(R.id.textMood) }
    private val awfulLabel by lazy { requireView().findViewById<View>(R.id.layoutAwful).findViewById<TextView>(R.id.textMood) }

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    private var moodLayouts = mutableListOf<View>()
    /**
     * -1 until the user taps a mood; deselecting sets it to 0. changesMade treats any value not
     * above zero as no selection.
     */
    private var selectedMoodType = -1


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_mood_log_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set before the rows are wired. initialValues runs last, after every row is
        // registered in moodLayouts.
        initMoodTitle()
        // init mood layouts and icons
        view.findViewById<View>(R.id.layoutGreat).let {
            initMoodLayout(it, Mood.Type.GREAT)
        }

        view.findViewById<View>(R.id.layoutGood).let {
            initMoodLayout(it, Mood.Type.GOOD)
        }

        view.findViewById<View>(R.id.layoutOkay).let {
            initMoodLayout(it, Mood.Type.OKAY)
        }

        view.findViewById<View>(R.id.layoutBad).let {
            initMoodLayout(it, Mood.Type.BAD)
        }

        view.findViewById<View>(R.id.layoutAwful).let {
            initMoodLayout(it, Mood.Type.AWFUL)
        }

        initialValues()
    }

    /**
     * The base click handling runs first. The id is then mapped to its Mood.Type, even for a tap
     * that ends up deselecting.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when(v.id){
            R.id.layoutGreat -> selectedMoodType = Mood.Type.GREAT
            R.id.layoutGood -> selectedMoodType = Mood.Type.GOOD
            R.id.layoutOkay -> selectedMoodType = Mood.Type.OKAY
            R.id.layoutBad -> selectedMoodType = Mood.Type.BAD
            R.id.layoutAwful -> selectedMoodType = Mood.Type.AWFUL
        }

        // Tapping toggles the row. A newly selected row deselects every other registered row, so
        // at most one mood is selected. Tapping the selected row clears the choice and disables
        // posting.
        if (v is SelectableLinearLayout) {
            v.setSelected(!v.isSelected)
            if(v.isSelected) {
                enablePostLogIcon(true)
                moodLayouts.forEach {
                    if (v != it)
                        it.setSelected(false)
                }
            }
            else{
                selectedMoodType = 0
                enablePostLogIcon(false)
            }
        }
    }

    private fun initMoodTitle(){
        requireView().findViewById<TextView>(R.id.moodTitle).let {
            // A configured title from the settings wins. The string resource is used only when the
            // settings, their texts, or the title are null.
            val text = settings?.texts?.titleText
            it.text = text ?: getString(R.string.mood_how_are_you)
        }
    }

    /**
     * Sets the row's icon and hint for the given mood type, starts it unselected, and routes its
     * clicks to onClick. It also registers the row in moodLayouts, which is the list onClick walks
     * to clear other selections.
     */
    private fun initMoodLayout(view: View, moodType: Int){
        view.findViewById<ImageView>(R.id.imageMood).let {
            it.setImageResource(Mood.getIconResId(moodType))
        }
        view.findViewById<TextView>(R.id.textMood).let {
            it.hint = getMoodTitle(moodType)
        }
        view.setSelected(false)
        view.setOnClickListener(this)
        moodLayouts.add(view)
    }

    override fun setDefaultValues() {

    }

    /**
     * The mood type is copied as it is. Date and notes are set only when non-blank, so blank input
     * keeps MoodLog's defaults.
     */
    override fun onAddLogIconPressed() {
        val moodLog = MoodLog()
        moodLog.moodType = selectedMoodType

        val date = getLogDate()
        if(!date.isBlank()) {
            moodLog.date = getLogDate()
        }

        if(!requireView().findViewById<SelectableEditText>(R.id.notes_field).text.isNullOrBlank()) {
            moodLog.notes = requireView().findViewById<SelectableEditText>(R.id.notes_field).text.toString()
        }

        // The dialog is dismissed inside the success lambda. The fragment itself is passed as the
        // third argument of addMoodLog.
        progressDialog = Dialogs.progressDialog(
            activity,
            Res.getString(R.string.general_please_wait),
            trackerPickerTheme)
        progressDialog.show()

        App.getDataLoaderManager().addMoodLog(
            moodLog,
            { response: AddMoodLogResponse ->
                progressDialog.dismiss()
                // Publishing the tracker type lets observers of AddLogObservable refresh before
                // the new log is handed to addNewLog.
                AddLogObservable.getInstance().trackerTypeLiveData.postValue(TrackerType.MoodTracker)
                addNewLog(response.newLog as BaseLog)
            },
            this)
    }

    /**
     * Colouring runs only when the resource supplies a main colour for this tracker. The image
     * array and the drawable array are both ordered great, good, okay, bad, awful, so they pair up
     * by index.
     */
    override fun onApplyResource(resource: TrackerResource?) {
        super.onApplyResource(resource)

        resource?.mainColor(trackerType)?.apply {
            applyColorToSelectors(imageViews = arrayOf(
                requireView().findViewById<View>(R.id.layoutGreat).findViewById<ImageView>(R.id.imageMood),
                requireView().findViewById<View>(R.id.layoutGood).findViewById<ImageView>(R.id.imageMood),
                requireView().findViewById<View>(R.id.layoutOkay).findViewById<ImageView>(R.id.imageMood),
                requireView().findViewById<View>(R.id.layoutBad).findViewById<ImageView>(R.id.imageMood),
                requireView().findViewById<View>(R.id.layoutAwful).findViewById<ImageView>(R.id.imageMood)
            ), resourceDrawables = intArrayOf(
                R.drawable.ic_mood_great_unselected,
                R.drawable.ic_mood_good_unselected,
                R.drawable.ic_mood_ok_unselected,
                R.drawable.ic_mood_bad_unselected,
                R.drawable.ic_mood_awful_unselected
            ), resourceColor = resource.mainColor(trackerType)
            )

            greatLabel.setTextColor(resource.mainColor(trackerType))
            goodLabel.setTextColor(resource.mainColor(trackerType))
            okayLabel.setTextColor(resource.mainColor(trackerType))
            badLabel.setTextColor(resource.mainColor(trackerType))
            awfulLabel.setTextColor(resource.mainColor(trackerType))
        }

        // Each text key overrides the title or a row's hint only when its value is non-blank.
        // Missing or blank texts keep the values set during view creation.
        resource?.textByKey("TrackerTitle")?.apply {
            if(isNotBlank())
                requireView().findViewById<TextView>(R.id.moodTitle).text = this
        }

        resource?.textByKey("5.MoodTypeGreat")?.apply {
            if(isNotBlank())
                greatLabel.hint = this
        }

        resource?.textByKey("4.MoodTypeGood")?.apply {
            if(isNotBlank())
                goodLabel.hint = this
        }

        resource?.textByKey("3.MoodTypeOkay")?.apply {
            if(isNotBlank())
                okayLabel.hint = this
        }

        resource?.textByKey("1.MoodTypeBad")?.apply {
            if(isNotBlank())
                badLabel.hint = this
        }

        resource?.textByKey("2.MoodTypeAwful")?.apply {
            if(isNotBlank())
                awfulLabel.hint = this
        }

    }

    /**
     * A positive mood selection counts as a change on its own; otherwise the base class decides.
     */
    override fun changesMade(): Boolean {
        if(selectedMoodType  > 0)
            return true

        return super.changesMade()
    }

    /**
     * The activity class shown as the splash for this tracker.
     */
    override fun getSplash() = AddMoodLogSplashActivityNew::class.java

    /**
     * The key under which this screen's onboarding popup is recorded as shown.
     */
    override fun preferenceKeyForOnboarding(): String {
        return "MOOD_ADD_ONBOARDING_POPUP_SHOWN"
    }
}
