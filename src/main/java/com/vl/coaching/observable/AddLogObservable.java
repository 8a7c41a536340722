/*
 * Keeps one process-wide MutableLiveData of tracker type codes, so every caller of getInstance
 * shares the same value and observers.
 */
package com.vl.coaching.observable;

import androidx.lifecycle.MutableLiveData;

public class AddLogObservable {

    private static final AddLogObservable ourInstance = new AddLogObservable();

    public static AddLogObservable getInstance() {
        return ourInstance;
    }

    private AddLogObservable() {
    }

    /**
     * Starts with no value until some caller sets or posts one.
     */
    private MutableLiveData<Integer> trackerTypeLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getTrackerTypeLiveData() {
        return trackerTypeLiveData;
    }
}
