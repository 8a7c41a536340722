/*
 * Tints an ImageView's current drawable and does nothing if it has none; mutate keeps the tint out
 * of shared drawable state.
 */
package com.ellator.core.utils

import android.widget.ImageView

import androidx.core.graphics.drawable.DrawableCompat

fun ImageView.setTentColor(tint: Int) {
    drawable?.mutate()?.let {
        DrawableCompat.setTint(it, tint)
        setImageDrawable(it)
    }
}
