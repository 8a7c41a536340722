/*
 * Forwards the entered names and birth date to the app's API service and returns its LiveData
 * response as is, logging the values first.
 */
package com.vl.coaching.login.verifyinfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.SuccessResult;
import com.vl.coaching.App;
import com.vl.coaching.models.login.VerifyInfoParams;

import timber.log.Timber;

public class VerifyInfoViewModel extends ViewModel {

    LiveData<ApiResponse<SuccessResult>> verfyInfo(VerifyInfoParams verifyInfoParams) {
        Timber.d("verifyInfo params=" + verifyInfoParams.firstName + ", " + verifyInfoParams.lastName + ", " + verifyInfoParams.dateOfBirth);
        // Called from VerifyInfoFragment, which observes the result.
        return App.get().getWebServiceProvider().apiService().verifyInfo(verifyInfoParams);
    }
}
