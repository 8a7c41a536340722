/*
 * Loads the user profile from the repository on the IO scheduler and delivers it on the main
 * thread into a live data the screen observes. Each new request disposes the previous one, and
 * onCleared disposes the last one.
 */
package com.vl.coaching.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vl.coaching.App;
import com.vl.coaching.ui.uimodel.UserProfileUiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserProfileViewModel extends ViewModel {

    private MutableLiveData<UserProfileUiModel> userProfileObserver;

    private Disposable userProfileDisposable;


    public UserProfileViewModel() {
        userProfileObserver = new MutableLiveData<>();
    }

    public void requestUserProfileInfo() {
        disposeUserProfileRequest();
        // On error the chain switches to a source that emits nothing, so the live data keeps its
        // last value instead of the error reaching subscribe.
        userProfileDisposable = App.get().getRepositoryProvider().provideRepository()
                .getUserProfile()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(observer -> {
                }).subscribe(userProfileUiModel -> {
                    userProfileObserver.setValue(userProfileUiModel);
                });

    }

    public MutableLiveData<UserProfileUiModel> getUserProfileObserver(){
        return userProfileObserver;
    }

    private void disposeUserProfileRequest() {
        if (userProfileDisposable != null && !userProfileDisposable.isDisposed()) {
            userProfileDisposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposeUserProfileRequest();
    }
}
