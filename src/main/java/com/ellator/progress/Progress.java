/*
 * Holds the process-wide ProgressRepository that ProgressViewModel reads in its constructor, so
 * init must run before that view model is created; get returns null until then.
 */
package com.ellator.progress;

public class Progress {
    private ProgressRepository repository;

    private static Progress instance;

    private Progress(ProgressRepository repository) {
        this.repository = repository;
    }

    /**
     * Only the first repository passed is kept.
     */
    public static synchronized Progress init(ProgressRepository repository) {
        if (instance == null) {
            instance = new Progress(repository);
        }
        return instance;
    }

    public static Progress get() {
        return instance;
    }

    ProgressRepository getRepository() {
        return repository;
    }

    public ProgressFragment getProgressFragment() {
        return new ProgressFragment();
    }
}
