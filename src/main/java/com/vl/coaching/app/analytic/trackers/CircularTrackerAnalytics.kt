/*
 * Collects tap counts and press durations for a circular tracker screen in memory and sends them
 * as analytics events through the inherited trackEvent. The plus, minus and scroller counters grow
 * with each call, and trackerSaved reports them as five separate events before the base
 * record-saved event. Spin and input events are sent at once instead. Every event reuses the
 * shared properties map from TrackerAnalytics, which trackEvent replaces after each call, so each
 * property must be set right before its own event.
 */
package com.vl.coaching.app.analytic.trackers

class CircularTrackerAnalytics(trackerType: Int) : TrackerAnalytics(trackerType) {

    // basically it is used for tracking
    // 1. Total time, person spun tracker counter
    // 2. + button taped count
    // 3. - button taped count
    // 4. Total time + and - buttons were long pressed

    private val SCROLLER_TAPPED = "Tracker_ScrollerTap"
    private val SCROLLER_SPINNED = "Tracker_ScrollerSpin"

    /**
     * Grown by circularTapped and read only by trackScrollerTaps; nothing here resets it, so a
     * second save on the same object reports the running total.
     */
    private var trackerScrollerTapCount = 0

    private val TRACKER_PLUS_CLICKED = "Tracker_PlusButtonTapped"
    private val TRACKER_MINUS_CLICKED = "Tracker_MinusButtonTapped"

    private var trackerPlusTapCount = 0
    private var trackerMinusTapCount = 0

    /**
     * Sum of every pressingTime given to plusLongClicked, in whatever unit the caller uses;
     * reported by trackPlusLongTap.
     */
    private var trackerPlusSpinningCount: Long = 0
    private val TRACKER_PLUS_LONG_CLICKED = "Tracker_PlusButtonLongTapped"

    private var trackerMinusSpinningCount: Long = 0
    private val TRACKER_MINUS_LONG_CLICKED = "Tracker_MinusButtonLongTapped"

    private val TRACKER_INPUT_TAPPED = "Tracker_InputTextTapped"
    /**
     * Same event name as the base class's record-saved event, so the two are told apart only by
     * their properties.
     */
    private val TRACKER_INPUT_SAVED = "Tracker_RecordSaved"

    fun plusClicked() = trackerPlusTapCount++

    fun minusClicked() = trackerMinusTapCount++

    fun plusLongClicked(pressingTime: Long) {
        trackerPlusSpinningCount += pressingTime
    }

    fun minusLongClicked(pressingTime: Long) {
        trackerMinusSpinningCount += pressingTime
    }

    fun trackerInputTapped() {
        trackEvent(TRACKER_INPUT_TAPPED)
    }

    fun trackerInputSaved() {
        trackEvent(TRACKER_INPUT_SAVED)
    }

    fun circularTapped() = trackerScrollerTapCount++

    fun circularSpinned(spinningTime: Long) {
        // The spin time is put into the map just before trackEvent, which sends it and then swaps
        // in a fresh map, so it does not carry over into later events.
        properties["SessionTotalSpinTime"] = spinningTime.toString()
        trackEvent(SCROLLER_SPINNED)
    }

    /**
     * Order matters: each helper sets its property and sends its event, and trackEvent then resets
     * the map, so super.trackerSaved runs last and only the record-saved event carries TREND and
     * TrackerValue. Example: after two plus taps and one minus tap, the plus event carries "2" and
     * the minus event "1".
     */
    override fun trackerSaved(newValue: Float) {
        trackScrollerTaps()
        trackPlusTaps()
        trackMinusTaps()
        trackPlusLongTap()
        trackMinusLongTap()
        super.trackerSaved(newValue)
    }

    private fun trackMinusLongTap() {
        // Spin, plus long-press and minus long-press events all use the SessionTotalSpinTime key,
        // and only the event name tells them apart.
        properties["SessionTotalSpinTime"] = trackerMinusSpinningCount.toString()
        trackEvent(TRACKER_MINUS_LONG_CLICKED)
    }

    private fun trackPlusLongTap() {
        properties["SessionTotalSpinTime"] = trackerPlusSpinningCount.toString()
        trackEvent(TRACKER_PLUS_LONG_CLICKED)
    }

    private fun trackMinusTaps() {
        properties["SessionTotal“-”Taps"] = trackerMinusTapCount.toString()
        trackEvent(TRACKER_MINUS_CLICKED)
    }

    private fun trackPlusTaps() {
        properties["SessionTotal“+”Taps"] = trackerPlusTapCount.toString()
        trackEvent(TRACKER_PLUS_CLICKED)
    }

    private fun trackScrollerTaps() {
        properties["SessionTotalTap"] = trackerScrollerTapCount.toString()
        trackEvent(SCROLLER_TAPPED)
    }
}
