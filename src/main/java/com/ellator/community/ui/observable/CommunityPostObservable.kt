/*
 * Holds one shared comments counter LiveData, created lazily on first use.
 */
package com.ellator.community.ui.observable

import androidx.lifecycle.MutableLiveData

object CommunityPostObservable {
    val commentsCounter: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
}
