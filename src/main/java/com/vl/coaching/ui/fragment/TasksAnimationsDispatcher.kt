/*
 * Animates a task's ProgressBar. One call fades the bar in if it is hidden and then moves its
 * progress. Another fades it out after a report. Both store their AnimatorSet in the shared
 * animatorSet field, replacing any earlier one, so cancelAnimation stops only the most recently
 * started set.
 */
package com.vl.coaching.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.util.Property
import android.view.View
import android.widget.ProgressBar
import com.vl.coaching.models.Task
import com.vl.coaching.util.Animators
import timber.log.Timber

class TasksAnimationsDispatcher {
    var animatorSet: AnimatorSet? = null

    val TAG ="TaskAnimation"

    /**
     * Lets the animators drive ProgressBar.progress as an Int property.
     */
    val PROGRESS: Property<ProgressBar, Int> = object : Property<ProgressBar, Int>(Int::class.java, "progress") {
        override fun set(`object`: ProgressBar, value: Int) {
            `object`.progress = value
        }

        override fun get(`object`: ProgressBar): Int {
            return `object`.progress
        }
    }

    private val ANIM_TASK_REPORTED_DURATION = 300.toLong()

    fun animateTaskProgress(progressBar: ProgressBar, fromProgress: Int, toProgress: Int, progressMax: Int,task: Task
                                    ,callbackEnd: Runnable, callbackCanceled: Runnable) {

        val ANIMATION_DURATION: Long = 1500

        // progress values are scaled by 100 for a smoother animation
        val animStartProgress = fromProgress *100
        // Example: going from 3 to 5 with a max of 10 sets max 1000 and animates from 300 to 500.
        // When the animation ends, the bar goes back to max 10 with progress 5.
        val animRemainingProgress = (toProgress *100)

        progressBar.max = progressMax*100
        progressBar.progress = animStartProgress


        Timber.tag(TAG).d("animateProgress max : %d, from :%d, to:%d",progressMax*100,animStartProgress,animRemainingProgress)


        animatorSet  = AnimatorSet()


        val alphaAnim: Animator?
        if (progressBar.visibility == View.GONE) {
            progressBar.alpha = 0.1f
            progressBar.visibility = View.VISIBLE
            alphaAnim =  Animators.alpha(progressBar, 0.1f, 1f, 1*1000, 0,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            progressBar.alpha=1f
                        }
                    })

        }
        else{
            alphaAnim=  null
        }



        val progressAnimation: Animator? = Animators.setProperty(progressBar, PROGRESS,
                animStartProgress, animRemainingProgress,
                ANIMATION_DURATION,
                null
        )



        animatorSet?.addListener(object : AnimatorListenerAdapter() {

            // onAnimationEnd also fires after a cancel, so this flag picks which callback runs.
            // ReportedCount is set either way.
            internal var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                task.ReportedCount=toProgress
                progressBar.max = (progressMax)
                progressBar.progress = toProgress
                Timber.tag(TAG).d("onAnimationEnd canceled = %s",canceled)
                if (canceled) {
                    callbackCanceled.run()
                } else {
                    callbackEnd.run()
                }
            }
        })

        if(alphaAnim!= null) {
            animatorSet?.playSequentially(alphaAnim, progressAnimation)
        }else
        {
            animatorSet?.playSequentially(progressAnimation)
        }
        // AnimatorSet.setDuration applies to every child, so the fade and the progress animation
        // each run for 500 ms instead of their own durations.
        animatorSet?.setDuration(500)

        animatorSet?.start()


    }

    /**
     * Fades the bar out over 300 ms, then hides it as INVISIBLE and resets alpha to 1 for the next
     * time it is shown. With a null bar nothing starts and the listener is never called.
     */
    fun animateTaskReportedAtPosition(progress: ProgressBar?, listner : Animator.AnimatorListener) {
        if (progress != null) {
            animatorSet = AnimatorSet()
            val animator = Animators.alpha(progress,
                    1f, 0f, 0, 0, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progress.visibility = View.INVISIBLE
                    progress.alpha = 1f
                }
            })
            this.animatorSet?.addListener(listner)
            this.animatorSet?.playTogether(animator)
            this.animatorSet?.duration = ANIM_TASK_REPORTED_DURATION
            this.animatorSet?.start()
        }
    }

    /**
     * Cancels the set from the latest call. If that was animateTaskProgress, the cancel callback
     * runs.
     */
    fun cancelAnimation() {
        animatorSet?.cancel()
    }
}
