/*
 * Sends one chat-related event through the repository and reports the result on
 * triggerEventObserver. The value is true if the call completes and false if it errors.
 */
package com.vl.coaching.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellator.messenger2.model.ChatRelatedEventModel
import com.vl.coaching.App

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AbsChatViewModel : ViewModel() {
    private var triggerEventDisposable: Disposable? = null

    val triggerEventObserver: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    fun triggerChatEvent(eventObject: ChatRelatedEventModel) {
        // Any items the call emits are discarded. Only completion or error sets the LiveData, and
        // this happens on the main thread.
        triggerEventDisposable = App.get().repositoryProvider.provideRepository().triggerChatEvent(eventObject)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .ignoreElements().subscribe({
                    triggerEventObserver.value = true
                }, {
                    triggerEventObserver.value = false
                })
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes only the subscription from the most recent triggerChatEvent call, if one was
        // made.
        if (triggerEventDisposable != null) {
            triggerEventDisposable!!.dispose()
        }
    }
}
