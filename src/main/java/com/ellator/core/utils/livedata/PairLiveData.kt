/*
 * Merges two LiveData sources into one that emits a Pair only after both have delivered a non-null
 * value since the last emission. Each source callback stores its latest value in first or second.
 * After every emission both are cleared, so the next pair needs fresh values from both sources.
 */
package com.ellator.core.utils.livedata

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import timber.log.Timber

class PairLiveData<T, K> constructor(source1: LiveData<T>, source2: LiveData<K>) : MediatorLiveData<Pair<T,K>>() {
    val TAG : String = "PairLiveData"
    var first : T? = null
    var second : K? = null
    init {
        addSource(source1) { value ->
            first = value
            Timber.tag(TAG).d("onChanged source1 value: %s", first)
            if(first != null && second != null) {
                setValue(Pair(first!!, second!!))
                resetData()
            }
        }
        addSource(source2) { value ->
            second = value
            Timber.tag(TAG).d("onChanged source2 value: %s", second)
            if(first != null && second != null) {
                setValue(Pair(first!!, second!!))
                resetData()
            }
        }
    }

    /**
     * Called after each emission; because it is public, calling it from outside also discards a
     * half-collected pair.
     */
    fun resetData() {
        first = null
        second = null
    }

}
