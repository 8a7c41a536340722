/*
 * Singleton factory, built with the same double-checked locking, that wires view models to their
 * dependencies. The heart rate view model gets the application and the data loader manager. Both
 * caregiver view models get a CaregiverRepositoryImpl over the API service, and a new repository
 * is created on each create call. Unmatched classes fall through to NewInstanceFactory.
 */
package com.vl.coaching.tracker

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vl.coaching.App
import com.vl.coaching.caregiver.InviteCaregiverViewModel
import com.vl.coaching.caregiver.MyCaregiverViewModel
import com.vl.coaching.caregiver.repository.CaregiverRepositoryImpl
import com.vl.coaching.tracker.heartRate.HeartRateTrackerViewModel

class ViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var instance: ViewModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): ViewModelFactory = instance ?: synchronized(this) {
            instance ?: ViewModelFactory(application).also { instance = it }
        }
    }

    /**
     * isAssignableFrom is true when the requested class is the candidate or one of its supertypes,
     * so asking for a shared base type returns the first branch that matches in this order. The
     * unchecked cast to T relies on that check.
     */
    public override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(HeartRateTrackerViewModel::class.java) -> {
            HeartRateTrackerViewModel(application, App.getDataLoaderManager()) as T
        }
        modelClass.isAssignableFrom(InviteCaregiverViewModel::class.java) -> {
            InviteCaregiverViewModel(application, CaregiverRepositoryImpl(App.get().webServiceProvider.apiService())) as T
        }
        modelClass.isAssignableFrom(MyCaregiverViewModel::class.java) -> {
            MyCaregiverViewModel(application, CaregiverRepositoryImpl(App.get().webServiceProvider.apiService())) as T
        }
        else -> super.create(modelClass)
    }
}
