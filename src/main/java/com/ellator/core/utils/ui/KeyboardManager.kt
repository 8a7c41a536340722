/*
 * Reports whether the soft keyboard appears open in the activity, as an Observable of
 * KeyboardStatus. Each subscription attaches a global layout listener to the content view and
 * compares the visible window frame with the view height. The listener is removed when the
 * subscription is disposed, and distinctUntilChanged drops repeated statuses.
 */
package com.ellator.core.utils.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable

class KeyboardManager(private val activity: FragmentActivity) {
    fun status():Observable<KeyboardStatus> {
        return Observable.create<KeyboardStatus> { emitter ->
            val activityRootView = activity.findViewById<View>(android.R.id.content)!!
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val boundsRect = Rect()
                activityRootView.getWindowVisibleDisplayFrame(boundsRect)

                val screenHeight = activityRootView.height
                val heightDiff = screenHeight - boundsRect.bottom
                // Example: with a 2000 px tall content view, the keyboard counts as open when the
                // visible frame ends more than 300 px above the view's height.
                val threshold = screenHeight * 0.15
                if (heightDiff > threshold) {
                    emitter.onNext(KeyboardStatus.OPEN)
                } else {
                    emitter.onNext(KeyboardStatus.CLOSED)
                }
            }
            activityRootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            emitter.setCancellable {
                activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }.distinctUntilChanged()
    }
}
