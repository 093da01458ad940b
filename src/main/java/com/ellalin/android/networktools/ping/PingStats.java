/*
 * Value object built once at the end of a ping run: it keeps the counts and the extreme times as
 * given and derives only the average.
 */
package com.ellalin.android.networktools.ping;

import java.net.InetAddress;

/**
 * Summary of a ping run; times in milliseconds over the answered echoes.
 */
public class PingStats {

    private final InetAddress mAddress;
    private final int mNoPings;
    private final int mPacketsLost;
    private final float mAverageTime;
    private final float mMinTime;
    private final float mMaxTime;

    public PingStats(InetAddress address, int noPings, int packetsLost, float totalTime, float minTime, float maxTime) {
        mAddress = address;
        mNoPings = noPings;
        mPacketsLost = packetsLost;
        // E.g. 4 pings with 1 lost and a total of 90 ms give 3 answered and an average of 30 ms;
        // when all are lost the average is 0 instead of dividing by zero.
        int answered = noPings - packetsLost;
        mAverageTime = answered > 0 ? totalTime / answered : 0;
        mMinTime = minTime;
        mMaxTime = maxTime;
    }

    /**
     * True when at least one echo was answered.
     */
    public boolean isReachable() {
        return mNoPings > mPacketsLost;
    }

    @Override
    public String toString() {
        return "PingStats{address=" + mAddress + ", noPings=" + mNoPings + ", packetsLost=" + mPacketsLost
                + ", averageTime=" + mAverageTime + ", minTime=" + mMinTime + ", maxTime=" + mMaxTime + '}';
    }
}
