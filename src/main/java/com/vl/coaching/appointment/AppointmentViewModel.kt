/*
 * Exposes the repository's coach appointment queries as Observables that run on the IO scheduler
 * and deliver on the Android main thread, so subscribers can update views directly. Only the first
 * overload passes a patientTaskId to the repository.
 */
package com.vl.coaching.appointment

import com.vl.coaching.App
import com.vl.coaching.models.CoachAcuityAppointment
import com.vl.coaching.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppointmentViewModel : BaseViewModel() {

    fun getCoachesForAcuity(patientTaskId: Int): Observable<ArrayList<CoachAcuityAppointment>> {
        return App.get().repositoryProvider.provideRepository().getCoachesForAcuity(patientTaskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getCoachesForAcuity(): Observable<ArrayList<CoachAcuityAppointment>> {
        return App.get().repositoryProvider.provideRepository().getCoachesForAcuity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
