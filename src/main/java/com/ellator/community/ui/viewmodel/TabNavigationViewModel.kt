/*
 * Fetches the number of posts in a community, optionally including deleted ones, and publishes the
 * count on a LiveData. The request runs on the IO scheduler and its result is delivered on the
 * main thread.
 */
package com.ellator.community.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellator.community.repo.CommunityRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TabNavigationViewModel: ViewModel() {
    private var postsCountDisposable: Disposable? = null
    private val postsCountLiveData = MutableLiveData<Int>()

    fun getPostsCountObserver(): MutableLiveData<Int> = postsCountLiveData

    /**
     * Each call disposes the previous request, so only the latest count is delivered.
     */
    fun requestPostsCount(communityID: String, includeDeleted: Boolean) {
        disposeRequests()
        // Failure posts -1. A null response model posts null.
        postsCountDisposable = CommunityRepo.getPostsCount(communityID, includeDeleted)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { communityIdModel ->
                postsCountLiveData.value = communityIdModel?.postsCount
            }, { throwable->
                postsCountLiveData.value = -1
            })
    }

    private fun disposeRequests() {
        postsCountDisposable?.dispose()
    }

    /**
     * Disposing on clear stops the callback from writing after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposeRequests()
    }
}
