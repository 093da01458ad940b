package com.ellalin.android.networktools.ping;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Pings a host a few times on a background thread with InetAddress.isReachable (ICMP echo where
 * allowed, otherwise a TCP echo-port probe), e.g. Ping.onAddress("192.168.1.1").doPing(listener).
 */
public class Ping {

    private static final int TIMES = 4;
    private static final int TIMEOUT_MILLIS = 1000;

    private final String mAddress;

    private Ping(String address) {
        mAddress = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    /**
     * Reports each echo to onResult and the summary to onFinished, or a failure to resolve the
     * host to onError; all on the ping thread.
     */
    public Ping doPing(final PingListener listener) {
        new Thread(() -> {
            InetAddress address;
            try {
                address = InetAddress.getByName(mAddress);
            } catch (IOException e) {
                listener.onError(e);
                return;
            }
            int lost = 0;
            float total = 0;
            float min = -1;
            float max = -1;
            for (int i = 0; i < TIMES; i++) {
                long start = System.nanoTime();
                boolean reachable;
                try {
                    reachable = address.isReachable(TIMEOUT_MILLIS);
                } catch (IOException e) {
                    reachable = false;
                }
                float time = (System.nanoTime() - start) / 1e6f;
                if (reachable) {
                    total += time;
                    min = min < 0 ? time : Math.min(min, time);
                    max = Math.max(max, time);
                } else {
                    lost++;
                }
                listener.onResult(new PingResult(address, reachable, time));
            }
            listener.onFinished(new PingStats(address, TIMES, lost, total, min, max));
        }, "Ping").start();
        return this;
    }

    public interface PingListener {

        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }
}
