/*
 * Gives view models one shared content-state stream: subclasses report loading or error states
 * with postContentEvent, and screens observe them through getContentEvent.
 */
package com.vl.coaching.ui.viewmodel;

import androidx.annotation.IntDef;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.vl.coaching.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseViewModel extends ViewModel {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ContentEvent.NONE, ContentEvent.LOADING, ContentEvent.ERROR, ContentEvent.ERROR_NO_INTERNET})
    public @interface ContentEvent {

        int NONE = 0;
        int LOADING = 1;
        int ERROR = -1;
        int ERROR_NO_INTERNET = -2;
    }

    private MutableLiveData<Integer> contentEventLiveData = new MutableLiveData<>();

    protected BaseViewModel() {
        // Starting at NONE means a new observer gets an initial state at once.
        contentEventLiveData.setValue(ContentEvent.NONE);
    }

    public MutableLiveData<Integer> getContentEvent() {
        // Each call builds a new mediator mirroring the private field, so values set on the
        // returned object never reach the shared state.
        MediatorLiveData<Integer> liveData = new MediatorLiveData<>();
        liveData.addSource(contentEventLiveData, (Observer<Integer>) liveData::setValue);
        return liveData;
    }

    protected void postContentEvent(@ContentEvent int contentEvent) {
        // Off the main thread postValue hands the value to the main thread; several posts before
        // dispatch keep only the last value.
        if (Utils.isMainThread()) {
            contentEventLiveData.setValue(contentEvent);
        } else {
            contentEventLiveData.postValue(contentEvent);
        }
    }
}
