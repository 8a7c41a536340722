/*
 * Resource set for a tracker, adding a per-type main color and a font color.
 */
package com.ellator.core.resources

interface TrackerResource : Resource {

    fun mainColor(trackerType: Int): Int

    fun fontColor(): Int
}
