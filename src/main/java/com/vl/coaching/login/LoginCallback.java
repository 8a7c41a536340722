/*
 * Shared handler for a successful login reply. It stores the login response and asks for a
 * personal invitation link on the user's first login. It then syncs the server language and
 * reports the outcome through updateLangFinished on the main thread.
 */
package com.vl.coaching.login;

import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.manager.DeepLinkManager;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class LoginCallback implements DataLoadingCallback<LoginResponse> {
    private Disposable disposable;

    @Override
    public void onDataResponse(LoginResponse loginResponse) {
        Prefs.putLoginResponse(loginResponse);

        if(loginResponse.User.isFirstLogin)
        DeepLinkManager.INSTANCE.sendPersonalInvitationLink(70);

        disposable = LanguageUtil.updateServerLanguage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    updateLangFinished(loginResponse, success.isSuccess());
                    disposable.dispose();
                }, error -> {
                    // A failed language update reports a null bean, so implementations must not
                    // read the bean when isSuccess is false.
                    updateLangFinished(null, false);
                    disposable.dispose();
                });
    }

    public abstract void updateLangFinished(LoginResponse bean, boolean isSuccess);
}
