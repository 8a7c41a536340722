/*
 * Keyed lookup of colors and texts for one identified resource set.
 */
package com.ellator.core.resources

interface Resource {

    fun identifier(): String

    fun colorByKey(key: String): Int?

    fun colorByKey(key: String, fallback: Int): Int

    fun textByKey(key: String): String?
}
