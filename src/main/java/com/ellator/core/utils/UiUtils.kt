package com.ellator.core.utils

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object UiUtils {

    /**
     * Tints the drawable in place, so every view showing this drawable instance changes colour.
     */
    @JvmStatic
    fun setDrawableTint(drawable: Drawable, @ColorInt color: Int) {
        DrawableCompat.setTint(drawable, color)
    }

    /**
     * Turns each link text found in the view's text into a clickable span calling its listener.
     * The first occurrence is linked; an empty or missing link text is skipped.
     */
    fun makeLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
        val text = textView.text.toString()
        val spannable = SpannableString(textView.text)
        for ((linkText, listener) in links) {
            if (linkText.isEmpty()) continue
            val start = text.indexOf(linkText)
            if (start < 0) continue
            val span = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Clears the selection the click leaves on the span.
                    view.cancelPendingInputEvents()
                    listener.onClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            spannable.setSpan(span, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
