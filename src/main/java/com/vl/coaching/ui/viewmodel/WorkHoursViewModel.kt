/*
 * Exposes the work hours from the web service's API as LiveData, wrapped in an ApiResponse.
 */
package com.vl.coaching.ui.viewmodel

import androidx.lifecycle.LiveData

import com.ellator.core.api.ApiResponse
import com.vl.coaching.App
import com.vl.coaching.models.WorkHours

class WorkHoursViewModel: BaseViewModel(){
    fun workHours(): LiveData<ApiResponse<WorkHours>>{
        return App.get().webServiceProvider.apiService().workHours
    }
}
