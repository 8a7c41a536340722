/*
 * Supplies screen resources to observers: loadScreenResources asks the app's resource provider for
 * the resources of a title and returns them inside a new SingleLiveEvent on each call, while
 * remoteResource is a separate mutable holder for a ScreenModel.
 */
package com.vl.coaching.remote.resources.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellator.core.resources.ScreenResources
import com.vl.coaching.App
import com.vl.coaching.remote.resources.model.ScreenModel
import com.vl.coaching.ui.viewmodel.livedata.SingleLiveEvent

class RemoteResourcesViewModel(app: Application) : AndroidViewModel(app) {

    fun loadScreenResources(title: String): LiveData<ScreenResources> {
        val data = App.get().resourceProvider().loadScreenResource(title)

        val liveData = SingleLiveEvent<ScreenResources>()
        liveData.value = data
        return liveData
    }

    val remoteResource = MutableLiveData<ScreenModel>()
}
