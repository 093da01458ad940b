/*
 * Holds one work item's id, start delay, repeat interval and input data; equality and hashing use
 * only the id, so specs with equal ids match whatever their timings.
 */
package com.ellalin.android.poll.work;

import androidx.annotation.NonNull;

public final  class WorkSpec {

    public String id;
    /**
     * Read as milliseconds when WorkerWrapper schedules the worker.
     */
    public long initialDelay;
    public long intervalDuration;
    public WorkData input = WorkData.EMPTY;

    public WorkSpec(@NonNull String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkSpec workSpec = (WorkSpec) o;
        return id != null ? id.equals(workSpec.id) : workSpec.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
