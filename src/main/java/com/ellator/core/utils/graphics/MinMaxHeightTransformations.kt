/*
 * Picasso transformation that scales and center-crops a bitmap to the given view width. The height
 * follows the source aspect ratio but is clamped into the minHeight..maxHeight range. Picasso uses
 * key() to tell cached results apart and calls transform() to produce the new bitmap.
 */
package com.ellator.core.utils.graphics

import android.graphics.Bitmap
import android.media.ThumbnailUtils

import com.squareup.picasso.Transformation

class MinMaxHeightTransformations(
    private val imageViewWidth: Int,
    private val minHeight: Int,
    private val maxHeight: Int
) : Transformation {

    override fun key() = "[width:$imageViewWidth][height:ratioKept,min${minHeight},max${maxHeight}]"

    override fun transform(source: Bitmap): Bitmap {
        val ratio = source.width.toDouble() / source.height.toDouble()
        // Example: a 1000x500 source has ratio 2.0, so a 600 px wide view wants height 300; a
        // result above maxHeight is cropped to maxHeight, and one below minHeight is cropped to
        // minHeight.
        val newHeight = (imageViewWidth / ratio)
        val result = when {
            newHeight > maxHeight -> ThumbnailUtils.extractThumbnail(
                source,
                imageViewWidth,
                maxHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT
            )
            newHeight < minHeight -> ThumbnailUtils.extractThumbnail(
                source,
                imageViewWidth,
                minHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT
            )
            else -> ThumbnailUtils.extractThumbnail(
                source,
                imageViewWidth,
                newHeight.toInt(),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT
            )
        }
        // Picasso expects the input to be recycled when a different bitmap is returned; if the
        // same bitmap comes back it is the result and must stay alive.
        if (result != source) {
            source.recycle()
        }
        return result
    }
}
