/*
 * Sets the package-wide PAGE_SIZE constant to ten items.
 */
package com.vl.coaching.medialibrary

const val PAGE_SIZE = 10
