/*
 * Process-wide singleton factory that builds HeartRateTrackerViewModel from the application and
 * the app's data loader manager, and sends any other class to NewInstanceFactory's default
 * construction.
 */
package com.vl.coaching.tracker

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vl.coaching.App
import com.vl.coaching.tracker.heartRate.HeartRateTrackerViewModel

class TrackerViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var instance: TrackerViewModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): TrackerViewModelFactory = instance ?: synchronized(this) {
            instance ?: TrackerViewModelFactory(application).also { instance = it }
        }
    }

    public override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(HeartRateTrackerViewModel::class.java) -> {
            HeartRateTrackerViewModel(
                application, App.getDataLoaderManager()) as T
        }
        else -> super.create(modelClass)
    }
}
