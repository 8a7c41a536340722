/*
 * Removes a caregiver through CaregiverRepository off the main thread and reports the outcome as a
 * State in LiveData: Loading at the start, then Done or Error on the main thread. The subscription
 * is disposed when the view model is cleared.
 */
package com.vl.coaching.caregiver

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.vl.coaching.caregiver.repository.CaregiverRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class MyCaregiverViewModel(app: Application, private val repo: CaregiverRepository) : AndroidViewModel(app) {
    private val _state = MutableLiveData<State?>()
    val state: MutableLiveData<State?> = _state

    private var disposable: Disposable = Disposables.empty()

    fun removeCaregiver(caregiverId: Int) {
        _state.value = State.Loading
        disposable = repo.removeCaregiverById(caregiverId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success ->
                    _state.value = if (success) State.Done else State.Error
                },
                {
                    _state.value = State.Error
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

}
