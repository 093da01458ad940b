package com.ellalin.android.poll.enumerate;

/**
 * Decides what happens when new work matches an existing unique name or worker id.
 */
public enum ExistingWorkPolicy {
    /**
     * If there is existing pending (uncompleted) work with the same unique name
     * or worker id, cancel and delete it. Then, insert the newly specified work.
     */
    REPLACE,
    /**
     * If there is existing pending (uncompleted) work with the same unique name
     * or worker id, do nothing. Otherwise, insert the newly specified work.
     */
    KEEP
}
