package com.ellalin.android.networktools.ping;

import java.net.InetAddress;

/**
 * Outcome of one echo: whether the host answered and how long it took in milliseconds.
 */
public class PingResult {

    public final InetAddress address;
    public final boolean isReachable;
    public final float timeTaken;

    public PingResult(InetAddress address, boolean isReachable, float timeTaken) {
        this.address = address;
        this.isReachable = isReachable;
        this.timeTaken = timeTaken;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + address + ", isReachable=" + isReachable + ", timeTaken=" + timeTaken + '}';
    }
}
