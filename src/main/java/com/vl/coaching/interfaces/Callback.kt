/*
 * Declares one completion callback: onSuccess, or onError with an optional cause that defaults to
 * null.
 */
package com.vl.coaching.interfaces

interface Callback {
    fun onSuccess()
    fun onError(throwable: Throwable? = null)
}
