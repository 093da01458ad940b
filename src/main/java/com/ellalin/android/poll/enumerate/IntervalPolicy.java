package com.ellalin.android.poll.enumerate;

/**
 * WorkerWrapper.start treats any value other than FIXED_RATE, including null, as FIXED_DELAY. The
 * executor stops all later runs once a run throws. Worker.run catches Exception, so ordinary
 * failures keep the schedule going, but an Error still ends it.
 */
public enum IntervalPolicy {
    /**
     * Creates and executes a periodic action that becomes enabled first
     * after the given initial delay, and subsequently with the given
     * period.
     * <pre>{@code
     *
     *           initialDelay      period          period period
     *           |-------|      |---------|     |-------| |------|
     *     -----[==========][==============][==========[=====]     tasks
     *      |------------------------------------------------->   time
     * }</pre>
     * <p>
     * The sequence of task executions continues until the worker is
     * stopped, which cancels its scheduled future.
     * It is the responsibility of the caller to stop the worker
     * and release it. Otherwise, the worker is never released.
     */
    FIXED_RATE,
    /**
     * Creates and executes a periodic action that becomes enabled first
     * after the given initial delay, and subsequently with the
     * given delay between the termination of one execution and the
     * commencement of the next.
     * <pre>{@code
     *
     *           initialDelay    period      period    period
     *           |-------|      |-----|     |-----|   |-----|
     *     -----[==========][===========][===========][====]        tasks
     *      |------------------------------------------------>   time
     * }</pre>
     * <p>
     * The sequence of task executions continues until the worker is
     * stopped, which cancels its scheduled future.
     * It is the responsibility of the caller to stop the worker.
     */
    FIXED_DELAY
}
