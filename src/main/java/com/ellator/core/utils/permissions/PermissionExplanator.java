package com.ellator.core.utils.permissions;

/**
 * This class is used to inform the user about a denied permission if needed
 */
public interface PermissionExplanator {

    /**
     * Called after a denial; the retry callback may fire later from a user action, or never.
     */
    void explainPermission(ExplanationResult explanationResult);

    /**
     * This interface is used to notify that we have an explanation and that we want to retry the
     * permission request
     */
    interface ExplanationResult {

        void retryPermissionRequest();

    }
}
