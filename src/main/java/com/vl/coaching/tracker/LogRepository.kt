/*
 * Callback contract for adding a log of type T or deleting one by its numeric id.
 */
package com.vl.coaching.tracker

interface LogRepository<T> {
    fun addLog(params: T, onSuccess: () -> (Unit), onError: (e: Exception) -> (Unit))

    fun deleteLog(logId: Int, onSuccess: () -> (Unit), onError: (e: Exception) -> (Unit))
}
