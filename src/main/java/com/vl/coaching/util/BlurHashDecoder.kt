/*
 * Decodes the hash in three steps: decode83 reads runs of characters as numbers, decodeDc and
 * decodeAc turn those numbers into linear colour components, and each pixel is then a sum of
 * cosines weighted by the components. linearToSrgb brings each summed channel back to 0..255, and
 * the pixels are packed as opaque ARGB.
 */
package com.vl.coaching.util

import android.graphics.Bitmap
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

/**
 * Decodes a BlurHash string (the compact blurred placeholder the server sends with an image) into
 * a bitmap of the given size. punch scales the colour contrast. An invalid hash throws
 * IllegalArgumentException.
 */
object BlurHashDecoder {

    /**
     * A character's index in this alphabet is its digit value, so each character carries one
     * base-83 digit.
     */
    private const val CHARS =
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    fun decode(blurHash: String, width: Int, height: Int, punch: Float = 1f): Bitmap {
        require(blurHash.length >= 6) { "BlurHash too short: $blurHash" }
        val sizeFlag = decode83(blurHash, 0, 1)
        // The flag packs both counts: a flag of 21 gives numY 3 and numX 4, so the hash must be 4
        // + 2*12 = 28 characters long.
        val numY = sizeFlag / 9 + 1
        val numX = sizeFlag % 9 + 1
        require(blurHash.length == 4 + 2 * numX * numY) { "BlurHash length does not match its size flag" }

        // One character gives 0..82, so maxAc runs from 1/166 up to 83/166 = 0.5 before punch
        // scales it.
        val maxAc = (decode83(blurHash, 1, 2) + 1) / 166f * punch
        val colors = Array(numX * numY) { i ->
            if (i == 0) {
                // Component 0 is the base colour, read from four characters starting at index 2.
                // Each later component takes two characters, and the first of them starts at index
                // 6.
                decodeDc(decode83(blurHash, 2, 6))
            } else {
                decodeAc(decode83(blurHash, 4 + i * 2, 6 + i * 2), maxAc)
            }
        }

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0f
                var g = 0f
                var b = 0f
                for (j in 0 until numY) {
                    val basisY = cos(Math.PI * y * j / height)
                    for (i in 0 until numX) {
                        // Component (i, j) weighs cos(pi*x*i/width) * cos(pi*y*j/height) at this
                        // pixel. Component 0 weighs 1 everywhere, so it sets the base colour.
                        val basis = (cos(Math.PI * x * i / width) * basisY).toFloat()
                        val color = colors[i + j * numX]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                // Pixels are stored row by row, and every channel is clamped by linearToSrgb
                // before it is shifted into place.
                pixels[x + width * y] = (0xFF shl 24) or
                    (linearToSrgb(r) shl 16) or (linearToSrgb(g) shl 8) or linearToSrgb(b)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun decode83(hash: String, from: Int, to: Int): Int {
        var result = 0
        for (index in from until to) {
            val digit = CHARS.indexOf(hash[index])
            require(digit >= 0) { "Invalid BlurHash character: ${hash[index]}" }
            result = result * 83 + digit
        }
        return result
    }

    private fun decodeDc(value: Int): FloatArray = floatArrayOf(
        srgbToLinear(value shr 16),
        srgbToLinear((value shr 8) and 255),
        srgbToLinear(value and 255)
    )

    private fun decodeAc(value: Int, maxAc: Float): FloatArray {
        // The value holds three base-19 digits: 360 gives r 0, g 18 and b 18, which map to -maxAc,
        // +maxAc and +maxAc.
        val r = value / (19 * 19)
        val g = (value / 19) % 19
        val b = value % 19
        return floatArrayOf(
            signedPow2((r - 9) / 9f) * maxAc,
            signedPow2((g - 9) / 9f) * maxAc,
            signedPow2((b - 9) / 9f) * maxAc
        )
    }

    /**
     * Squares the magnitude but keeps the sign, so -0.5 becomes -0.25.
     */
    private fun signedPow2(value: Float): Float = value.pow(2f).withSign(value)

    private fun srgbToLinear(colorEnc: Int): Float {
        val v = colorEnc / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(value: Float): Int {
        // The clamp keeps out-of-range sums inside a byte: v of 1 gives 255.5, which truncates to
        // 255, and the +0.5 rounds every result to the nearest integer.
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) {
            (v * 12.92f * 255f + 0.5f).toInt()
        } else {
            ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).toInt()
        }
    }
}
