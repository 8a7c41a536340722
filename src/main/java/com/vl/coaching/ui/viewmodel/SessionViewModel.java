/*
 * Base for view models that hold the Application; each concrete subclass must implement the
 * package-local initData and releaseData.
 */
package com.vl.coaching.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class SessionViewModel extends AndroidViewModel {

    public SessionViewModel(@NonNull Application application) {
        super(application);
    }

    abstract void initData();

    abstract void releaseData();
}
