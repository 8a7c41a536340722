/*
 * Polls messenger.requestNewMessages on a Handler with a changing delay. start schedules this
 * Runnable after currentStep milliseconds, run marks polling as active and sends a request, and
 * each result or error picks the next delay and schedules the next run. Empty results and errors
 * lengthen the delay by step, up to maxInterval, while new messages reset it to minInterval. stop
 * cancels pending runs and resets the delay.
 */
package com.ellator.messenger2

import android.os.Handler

import com.ellator.core.utils.RxUtils

import timber.log.Timber

private const val TAG = "Messenger.AutoRefresher"

class AutoRefresher(private val step: Long, private val minInterval: Long, private val maxInterval: Long,
                    private val messenger: AbsMessenger) : Runnable {
    var currentStep = minInterval

    private var started = false

    /**
     * Posts onto the Looper of the thread that constructs this object.
     */
    private val handler = Handler()

    fun start() {
        Timber.tag(TAG).d("start with step: %d", currentStep)
        if (step <= 0) {
            Timber.tag(TAG).e("start with invalid step aborted: %d", step)
            return
        }

        scheduleRefresh()
    }

    fun stop() {
        Timber.tag(TAG).d("stop with step: %d", currentStep)

        handler.removeCallbacks(this)
        currentStep = minInterval
        started = false
    }

    override fun run() {
        started = true

        doRefresh()
    }

    private fun doRefresh() {
        RxUtils.observe(messenger.requestNewMessages())
                .subscribe({ messages ->
                    if (!started) return@subscribe
                    if (messages.isEmpty()) {
                        increaseStep()
                    } else {
                        resetStep()
                    }

                    scheduleRefresh()
                }, { if (started) onErrorSchedule() })
    }

    private fun onErrorSchedule() {
        increaseStep()
        scheduleRefresh()
    }

    private fun increaseStep() {
        currentStep += step
        // E.g. with minInterval 1000, step 2000 and maxInterval 4000, the delay goes 1000, then
        // 3000, then 5000 clamped to 4000.
        if (currentStep >= maxInterval) {
            currentStep = maxInterval
        }

        Timber.tag(TAG).d("increaseStep to : %d", currentStep)
    }

    private fun resetStep() {
        Timber.tag(TAG).d("resetStep to : %d", minInterval)
        currentStep = minInterval
    }

    private fun scheduleRefresh() {
        Timber.tag(TAG).d("schedule with delay %d", currentStep)

        handler.postDelayed(this, currentStep)
    }
}
