/*
 * Resource set for a screen, adding header styling and header text.
 */
package com.ellator.core.resources

interface ScreenResources : Resource {

    fun headerBackground(): Int

    fun headerFont(): Int

    fun background(): Int?

    fun headerText(): String
}
