/*
 * Invites a caregiver, or swaps an existing one for a new one, through CaregiverRepository and
 * reports progress as a State in LiveData. Each call first posts Loading, then runs the
 * Completable on the io scheduler and posts Done or Error on the main thread. The latest
 * subscription is kept so onCleared can dispose it.
 */
package com.vl.coaching.caregiver

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.vl.coaching.caregiver.repository.CaregiverRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class InviteCaregiverViewModel(app: Application, private val repo: CaregiverRepository) : AndroidViewModel(app) {
    private val _state = MutableLiveData<State?>()
    val state: MutableLiveData<State?> = _state

    private var disposable: Disposable = Disposables.empty()

    fun inviteCaregiver(firstName: String, lastName: String, phoneNumber: String) {
        _state.value = State.Loading
        // The returned Disposable is the one that onCleared disposes.
        disposable = execute(addCaregiver(firstName, lastName, phoneNumber))
    }

    fun replaceCaregiver(caregiverId: Int, firstName: String, lastName: String, phoneNumber: String) {
        _state.value = State.Loading

        // concatWith starts the add only after the removal completes, so a failed removal skips
        // the add and ends in Error.
        val completable = removeCaregiver(caregiverId).concatWith(addCaregiver(firstName, lastName, phoneNumber))

        disposable = execute(completable)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    private fun execute(observable: Completable) = observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { _state.value = State.Done },
            { _state.value = State.Error })

    /**
     * A false removal result fails the completable, so the add does not run.
     */
    private fun removeCaregiver(id: Int) = repo.removeCaregiverById(id).flatMapCompletable { removed ->
        if (removed) Completable.complete() else Completable.error(IllegalStateException("Caregiver was not removed"))
    }

    /**
     * Joins the names with one space, so "Ann" and "Lee" are sent as "Ann Lee".
     */
    private fun addCaregiver(firstName: String, lastName: String, phoneNumber: String) = repo.addCaregiver("$firstName $lastName", phoneNumber)

}
