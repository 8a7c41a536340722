/*
 * Builds a ViewModelProvider scoped to an activity or a fragment. Both use the shared
 * AndroidViewModelFactory instance for the application.
 */
package com.ellator.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModelProvider whose factory creates AndroidViewModels with the application and other
 * ViewModels with their no-argument constructor.
 */
public final class CoreViewModelProvider {

    /**
     * Private, so the class offers only its static factories.
     */
    private CoreViewModelProvider() {
    }

    public static ViewModelProvider of(@NonNull FragmentActivity activity) {
        return new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }

    /**
     * requireActivity throws IllegalStateException while the fragment is not attached, so call
     * this only after attachment.
     */
    public static ViewModelProvider of(@NonNull Fragment fragment) {
        return new ViewModelProvider(fragment,
                ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireActivity().getApplication()));
    }
}
