/*
 * Checks reachability for the network dialog by pinging a host and reporting the outcome through
 * OnResponseListener. The LAN check pings the device's own first non-loopback IPv4 address, and
 * the internet check pings a fixed public host. Only the final PingStats decide the result, and
 * every success or error is posted to the UI thread, so callers can update views directly in their
 * callbacks.
 */
package com.ellalin.desktop.module.common.dialog.networkcheck;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.networktools.ping.Ping;
import com.ellalin.android.networktools.ping.PingResult;
import com.ellalin.android.networktools.ping.PingStats;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkPingHelper {

    /**
     * Used both when no local address is found and when a host is unreachable; ping exceptions use
     * -5 instead.
     */
    public static final int ERROR_PING_FAIL = 160;
    private static final String TAG = "NetworkPingHelper";

    private final Context mContext;

    public NetworkPingHelper(Context context) {
        // Keeps the application context rather than the caller's.
        mContext = context.getApplicationContext();
    }

    /**
     * ping 局域网。
     *
     * @param listener 返回结果。
     */
    public void pingLAN(OnResponseListener listener) {
        String hostIP = getHostIP();
        // A null or empty address is reported as ERROR_PING_FAIL without pinging.
        if (!TextUtils.isEmpty(hostIP)) {
            pingByIp(hostIP, listener);
        } else {
            listener.error(ERROR_PING_FAIL, "获取IP地址失败");
        }
    }

    /**
     * ping 外网。
     *
     * @param listener 返回结果。
     */
    public void pingInternet(OnResponseListener listener) {
        pingByIp("www.baidu.com", listener);
    }

    private void pingByIp(String ipAddress, OnResponseListener listener) {
        // Per-reply results are ignored; only onFinished and onError produce a listener call.
        Ping.onAddress(ipAddress).doPing(new Ping.PingListener() {
            @Override
            public void onResult(PingResult pingResult) {

            }

            @Override
            public void onFinished(PingStats pingStats) {
                if (pingStats.isReachable()) {
                    TaskScheduler.runOnUIThread(() -> listener.success(""));
                } else {
                    Log.d(TAG, "Ping onError: " + pingStats.toString());
                    onError(ERROR_PING_FAIL, "PING失败");
                }
            }

            @Override
            public void onError(Exception e) {
                String message = e.getMessage();
                Log.d(TAG, "Ping onError: " + message);
                // Exceptions are reported as code -5 with the exception's message, which may be
                // null.
                onError(-5, message);
            }

            private void onError(int code, String message) {
                TaskScheduler.runOnUIThread(() -> listener.error(code, message));
            }
        });

    }

    /**
     * 获取IP4地址。
     *
     * @return IP4地址。
     */
    private String getHostIP() {
        // Skips IPv6 and 127.0.0.1. The break leaves only the inner loop, so an address from a
        // later interface replaces an earlier one. Returns null when nothing matches or a
        // SocketException is thrown.
        String hostIP = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress address = ias.nextElement();
                    if (address instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = address.getHostAddress();
                    if (!"127.0.0.1".equals(ip)) {
                        hostIP = ip;
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIP;
    }
}
