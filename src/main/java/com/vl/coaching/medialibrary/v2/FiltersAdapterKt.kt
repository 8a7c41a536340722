/*
 * Declares the package-level log tag that FiltersAdapter passes to Timber.
 */
@file:JvmName("FiltersAdapterKt")

package com.vl.coaching.medialibrary.v2

const val TAG = "FiltersAdapter"
