package com.ellator.core.utils.permissions;

/**
 * An explanator that does nothing. It's useful if we don't want inform the user about the
 * permission denial.
 */
public class EmptyExplanator implements PermissionExplanator {
    /**
     * The only way to obtain an instance; explainPermission never calls retryPermissionRequest, so
     * nothing retries.
     */
    public static EmptyExplanator create() {
        return new EmptyExplanator();
    }

    private EmptyExplanator() {

    }

    @Override
    public void explainPermission(ExplanationResult explanationResult) {
        // Does nothing
    }
}
