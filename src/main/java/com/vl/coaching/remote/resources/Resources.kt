/*
 * Extension helpers that tint drawables with an optional resource color; a null color leaves views
 * unchanged. applySelectorColor swaps in a state list that shows a tinted copy when the view is
 * selected and the original otherwise; applyColorToSelectors repeats this across paired views and
 * drawable ids.
 */
package com.vl.coaching.remote.resources

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.ellator.core.utils.UiUtils
import com.vl.coaching.util.Res

fun ImageView.applySrcResource(resourceColor: Int?) {
    // If the view has no drawable, nothing is tinted.
    val fabDrawable = this.drawable
    resourceColor?.let { color ->
        fabDrawable?.run {
            UiUtils.setDrawableTint(this, color)
        }
    }
}

fun Drawable.applyBackgroundRes(resourceColor: Int?) {
    resourceColor?.let { color ->
        UiUtils.setDrawableTint(this, color)
    }
}

fun ImageView.applySelectorColor(unselectedDrawable: Drawable, resourceColor: Int?) {
    // Modify the foreground tint for selected state
    val states = StateListDrawable()
    resourceColor?.let { color ->
        val selectedDrawable = unselectedDrawable.constantState?.newDrawable()?.mutate()

        selectedDrawable?.let {
            UiUtils.setDrawableTint(it, color)
            states.addState(intArrayOf(android.R.attr.state_selected), it)
            // The empty state set matches every state, and StateListDrawable uses the first match,
            // so this entry must come after the selected one.
            states.addState(intArrayOf(), unselectedDrawable)
            this.setImageDrawable(states)
        }
    }
}

/**
 * Views and drawable ids are paired by index, so resourceDrawables must be at least as long as
 * imageViews.
 */
fun applyColorToSelectors(imageViews: Array<ImageView>, resourceDrawables: IntArray, resourceColor: Int?) {
    resourceColor?.let { color ->
        imageViews.forEachIndexed { index, imageView ->

            val unselectedDrawable = Res.getDrawable(resourceDrawables[index])
            imageView.applySelectorColor(unselectedDrawable, color)
        }
    }
}
