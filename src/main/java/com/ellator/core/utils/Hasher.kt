/*
 * Hashes a string with the chosen algorithm and returns the digest as lowercase hex; a null value
 * throws IllegalArgumentException.
 */
package com.ellator.core.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Hasher {

    companion object {
        fun hash(value: String?, hashType: HashType): String {
            value?.let {
                try {
                    val digest = MessageDigest.getInstance(hashType.value)
                    digest.update(it.toByteArray())
                    val messageDigest = digest.digest()

                    // Create Hex String
                    val hexString = StringBuilder()
                    for (aMessageDigest in messageDigest) {
                        // The mask maps a signed byte to 0..255: byte -1 becomes ff, and byte 10
                        // gives a, padded to 0a.
                        var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                        while (h.length < 2)
                            h = "0$h"
                        hexString.append(h)
                    }
                    return hexString.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }

                // Reached only after an unsupported algorithm, so the caller gets an empty string
                // instead of an exception.
                return ""
            }

            throw IllegalArgumentException("value in hash method cannot be Null")

        }
    }
}
