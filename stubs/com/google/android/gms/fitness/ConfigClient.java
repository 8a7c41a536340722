// Stand-in for Google Fit (play-services-fitness, not served here): an in-memory store that tests fill.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {
    ConfigClient() {}

    /** Succeeds at once; the stored data stays. */
    public Task<Void> disableFit() { return Tasks.forResult(null); }
}
