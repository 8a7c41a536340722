/*
 * Connects a screen to a GoogleFit helper and uploads the helper's readings to the app repository.
 * initGoogleFit must run first, and it creates the helper only when tenant settings allow Google
 * Fit. Until then, the helper-backed methods do nothing or return false or null. syncDataGoogleFit
 * sets the helper's time window, then starts one background pipeline per enabled tracker; each
 * reads on an io thread, uploads through sendData and logs the result on the main thread. All
 * pipelines share one CompositeDisposable, which onCleared disposes.
 */
package com.vl.coaching.googlefit;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vl.coaching.App;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class GoogleFitViewModel extends ViewModel {

    /**
     * Null until initGoogleFit runs with Google Fit allowed; each public method checks it before
     * use.
     */
    private GoogleFit googleFit = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public GoogleFitViewModel() {
    }

    /**
     * Calling this again replaces the helper, so LiveData fetched earlier still belongs to the old
     * instance.
     */
    public void initGoogleFit(Activity activity) {
        if(TenantSettings.getHealthDataIntegration().isAllowGoogleFit()) {
            googleFit = new GoogleFit(activity);
            googleFit.setAllowedTrackers();
            googleFit.initGoogleFit();
        }
    }

    public LiveData<Boolean> isGoogleFitConnected() {
        if (googleFit == null) {
            // A new LiveData on each call that this class never updates, so observers attached
            // before initGoogleFit stay at false.
            return new MutableLiveData<>(false);
        }
        return googleFit.getIsGoogleFitConnected();
    }

    public void setIsGoogleFitConnected(Boolean result) {
        if (googleFit == null) {
            return;
        }
        googleFit.getIsGoogleFitConnected().setValue(result);
    }

    public MutableLiveData<Integer> getToastMessage() {
        if (googleFit == null) {
            // Callers must null-check this, unlike isGoogleFitConnected, which falls back to a
            // false LiveData.
            return null;
        }
        return googleFit.getToastMessage();
    }

    public void disconnect() {
        if (googleFit != null) {
            googleFit.disconnect();
        }
    }

    public void connect() {
        if (googleFit != null) {
            googleFit.connect();
        }
    }

    public void onConnectSucceed() {
        if (googleFit != null) {
            googleFit.onConnectSuccess();
        }
    }

    public void onConnectFailed() {
        if (googleFit != null) {
            googleFit.onConnectFailed();
        }
    }

    public void destroy() {
        // A disposed CompositeDisposable disposes anything added to it later, so syncs started
        // after this are cancelled at once.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        destroy();
        super.onCleared();
    }

    public void syncDataGoogleFit() {
        if (googleFit == null) {
            return;
        }

        Timber.tag("GoogleFitStatus").i("Syncing data");
        // The sync flag is recorded before any data is fetched, so it is set even if every
        // pipeline later fails.
        Prefs.updateGoogleSync(true);
        // The window is set once here, so every pipeline in this run reads the same period.
        googleFit.setStartEndTime();
        if (googleFit.isEnableSteps()) {
            syncSteps();
        }

        if (googleFit.isEnableBP()) {
            syncBP();
        }

        if (googleFit.isEnableWeight()) {
            syncWeight();
        }

        if (googleFit.isEnableExercises() || googleFit.isEnableSleep()) { // exercise and sleep are consumed by same object
            syncActivity();
        }
    }

    private void syncSteps() {
        // fromCallable defers the read to the io thread chosen by subscribeOn; an exception from
        // the read or the upload reaches printStackTrace and ends only this pipeline, leaving the
        // other trackers' syncs running.
        Disposable disposable = Observable
                .fromCallable(() -> googleFit.getGoogleFitSteps())
                .flatMap(this::sendData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (b) -> {
                            Timber.i("result syncSteps: " + b);
                        },
                        Throwable::printStackTrace
                );
        compositeDisposable.add(disposable);
    }


    private void syncBP() {
        Disposable disposable = Observable
                .fromCallable(() -> googleFit.getGoogleFitBP())
                .flatMap(this::sendData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (b) -> {
                            Timber.i("result syncBloodPressure: " + b);
                        },
                        Throwable::printStackTrace
                );
        compositeDisposable.add(disposable);
    }

    private void syncWeight() {
        Disposable disposable = Observable
                .fromCallable(() -> googleFit.getGoogleFitWeight())
                .flatMap(this::sendData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (b) -> {
                            Timber.i("result syncWeight: " + b);
                        },
                        Throwable::printStackTrace
                );
        compositeDisposable.add(disposable);
    }

    private void syncActivity() {
        Disposable disposable = Observable
                .fromCallable(() -> googleFit.getGoogleFitActivity())
                .flatMap(this::sendData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (b) -> {
                            Timber.i("result syncActivity: " + b);
                        },
                        Throwable::printStackTrace
                );
        compositeDisposable.add(disposable);
    }

    /**
     * All four pipelines share this; the repository's Observable emits the upload result that each
     * subscriber logs.
     */
    private Observable<Boolean> sendData(GoogleFitData googleFitData){
        return App.get().getRepositoryProvider().provideRepository().sendGoogleFitData(googleFitData);
    }
}
