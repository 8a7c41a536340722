/*
 * Names each hash algorithm by the string MessageDigest expects.
 */
package com.ellator.core.utils

enum class HashType(val value: String) {
    MD5("MD5"),
    SHA_256("SHA-256"),
    SHA_1("SHA-1"),
    SHA_512("SHA-512"),
    SHA_384("SHA-384")
}
