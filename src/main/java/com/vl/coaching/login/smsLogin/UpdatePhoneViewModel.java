/*
 * Thin view model with no state: it sends the user's details and new phone number to the
 * phone-update API and returns the service's LiveData response.
 */
package com.vl.coaching.login.smsLogin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.SuccessResult;
import com.vl.coaching.App;
import com.vl.coaching.models.login.VerifyInfoParams;

import timber.log.Timber;

public class UpdatePhoneViewModel extends ViewModel {

    LiveData<ApiResponse<SuccessResult>> updatePhone(VerifyInfoParams verifyInfoParams) {
        // Logs names, date of birth and phone at debug level before the call.
        Timber.d("verifyInfo params=" + verifyInfoParams.firstName + ", " + verifyInfoParams.lastName + ", " + verifyInfoParams.dateOfBirth + ", " + verifyInfoParams.phoneNumber);
        return App.get().getWebServiceProvider().apiService().updatePhoneNumber(verifyInfoParams);
    }
}
