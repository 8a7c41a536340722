/*
 * Looks up the community ID for a program ID and publishes it on a LiveData. The request runs on
 * the IO scheduler and its result is delivered on the main thread.
 */
package com.ellator.community.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellator.community.repo.CommunityRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CommunityIdViewModel: ViewModel() {
    private var communityIdDisposable: Disposable? = null
    private val communityIdLiveData = MutableLiveData<Int>()

    fun getCommunityIdObserver(): MutableLiveData<Int> = communityIdLiveData

    /**
     * A new call disposes the previous lookup, so an older response cannot overwrite a newer one.
     */
    fun requestCommunityID(programID: Int) {
        disposeRequests()
        // Failure posts -1. A null response model posts null.
        communityIdDisposable = CommunityRepo.getCommunityID(programID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { communityIdModel ->
                communityIdLiveData.value = communityIdModel?.communityID
            }, { throwable->
                communityIdLiveData.value = -1
            })
    }

    private fun disposeRequests() {
        communityIdDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        disposeRequests()
    }
}
