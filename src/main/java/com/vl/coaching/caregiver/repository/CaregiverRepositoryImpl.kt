/*
 * Wraps ApiService caregiver calls and keeps the caregiver cached in Prefs in step with server
 * results: stored after a fetch or add, cleared after a confirmed removal.
 */
package com.vl.coaching.caregiver.repository

import com.vl.coaching.api.ApiService
import com.vl.coaching.util.Prefs

import io.reactivex.Completable
import io.reactivex.Single

class CaregiverRepositoryImpl(
    private val apiService: ApiService
) : CaregiverRepository {

    override fun getCaregiver(): Single<Caregiver> =
        apiService.getUserCaregivers()
            .map {
                // Only the first caregiver is cached and returned; an empty list makes it[0]
                // throw, so the Single ends in error.
                if (it.isNotEmpty()) {
                    Prefs.putCaregiver(it[0])
                }
                it[0]
            }

    override fun addCaregiver(name: String, phoneNumber: String): Completable =
        apiService.addCaregiver(
            AddCaregiverParams(name, phoneNumber)
        )
            .map {
                // The server's caregiver is cached here, then dropped by toCompletable, so callers
                // see only success or error.
                Prefs.putCaregiver(it)
            }
            .toCompletable()

    /**
     * The cache is cleared only when the server answers true; the flag passes through either way.
     */
    override fun removeCaregiver(): Single<Boolean> =
        apiService.removeCaregiver()
            .map { isRemoved ->
                if (isRemoved) {
                    Prefs.removeCaregiver()
                }
                isRemoved
            }

    override fun removeCaregiverById(caregiverId: Int): Single<Boolean> =
        apiService.removeCaregiverById(caregiverId)
            .map { isRemoved ->
                if (isRemoved) {
                    Prefs.removeCaregiver()
                }
                isRemoved
            }
}
