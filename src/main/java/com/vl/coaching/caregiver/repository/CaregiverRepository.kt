/*
 * Contract for fetching, adding and removing a caregiver, each result delivered through an RxJava
 * Single or Completable.
 */
package com.vl.coaching.caregiver.repository

import io.reactivex.Completable
import io.reactivex.Single

interface CaregiverRepository {
    fun getCaregiver(): Single<Caregiver>

    fun addCaregiver(name: String, phoneNumber: String): Completable

    fun removeCaregiver(): Single<Boolean>

    fun removeCaregiverById(caregiverId: Int): Single<Boolean>
}
