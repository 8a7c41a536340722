/*
 * Backs the personal settings screen: it uploads an avatar, fetches the avatar URL, loads and
 * updates personal settings and checks an email, and reports each outcome through LiveData. The Rx
 * calls run on io threads, deliver on the main thread and are held in disposables, which onCleared
 * disposes so no result is delivered afterwards. Requests made through the data loader are not
 * tied to disposables.
 */
package com.vl.coaching.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vl.coaching.App;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.ui.viewmodel.livedata.SingleLiveEvent;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PersonalSettingsViewModel extends ViewModel {

    private MutableLiveData<Boolean> uploadAvatarObserver = new MutableLiveData<>();
    private MutableLiveData<String> avatarURLObserver = new MutableLiveData<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<UserPersonalSettingsResponse> userPersonalSettingsData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getUploadAvatarObserver() {
        return uploadAvatarObserver;
    }

    public MutableLiveData<String> getAvatarURLObserver() {
        return avatarURLObserver;
    }

    public MutableLiveData<UserPersonalSettingsResponse> getPersonalSettingsObserver() {
        return userPersonalSettingsData;
    }

    public void sendAvatar(File file) {
        // Observers get true on success and false on any error; the response body itself is not
        // used.
        disposables.add(
                App.get().getWebServiceProvider().apiService().
                        uploadUserAvatar(Utils.getPhotoModel(file))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                                    uploadAvatarObserver.setValue(true);
                                },
                                (err) -> {
                                    uploadAvatarObserver.setValue(false);
                                }));
    }

    public void refreshAvatarImage() {
        // Offline, nothing is requested and avatarURLObserver keeps its previous value.
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetAvatarUrlRequest((response) -> {
                if (Strings.isEmpty(response.string)) {
                    avatarURLObserver.setValue(null);
                } else {
                    // Every double quote is removed, so a response of "abc" with its quotes
                    // becomes abc; empty text or an error publishes null instead.
                    avatarURLObserver.setValue(response.string.replace("\"", ""));
                }
            }, (err) -> {
                avatarURLObserver.setValue(null);
            });
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public void loadUserPersonalSettings() {
        // A null value signals a failed load, so observers must handle null.
        App.getDataLoaderManager().executeUserPersonalSettingsRequest(
                (response) -> {
                    userPersonalSettingsData.setValue(response);
                }, (e) -> {
                    userPersonalSettingsData.setValue(null);
                });
    }

    public SingleLiveEvent<BooleanResultResponse> updatePersonalSettings(UserPersonalSettingsResponse updatedSettings) {
        // A new SingleLiveEvent is made per call, so the caller must observe the returned object;
        // null signals an error.
        SingleLiveEvent<BooleanResultResponse> responseLiveData = new SingleLiveEvent<>();
        App.getDataLoaderManager().executeUpdatePersonalSettingsRequest(updatedSettings,
                (response) -> {
                    responseLiveData.setValue(response);
                }, (e) -> {
                    responseLiveData.setValue(null);
                });
        return responseLiveData;
    }

    public SingleLiveEvent<Boolean> checkUserEmail(String email) {
        // Follows the same per-call pattern as updatePersonalSettings, but the subscription is
        // kept in disposables, so clearing the view model drops a pending result.
        SingleLiveEvent<Boolean> responseLiveData = new SingleLiveEvent<>();
        disposables.add(App.get().getRepositoryProvider().provideRepository()
                .checkUserEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        (response) -> {
                            responseLiveData.setValue(response);
                        }, (e) -> {
                            responseLiveData.setValue(null);
                        }));
        return responseLiveData;
    }

}
