/*
 * Talks to print servers on the local network over UDP port 9000. It finds them by broadcast,
 * reads their properties, scans nearby Wi-Fi, joins a network, changes their IP and resets them.
 * Each request builds a command string with PrintServerDataUtil and passes it to
 * sendAndReceiveUdpPacket. That method sends one datagram and waits for one reply on a pooled
 * worker thread, then reports to a PrintServerDataReceiveListener. Each operation turns that
 * result into a call on the caller's listener and posts it to the main looper, so caller callbacks
 * run on the UI thread. printerDiscover chains server discovery with one property request per
 * server, and every call shares the singleton and its lazily built thread pool.
 */
package com.ellalin.print.tool.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellalin.print.tool.entity.AroundWifiHostport;
import com.ellalin.print.tool.entity.PrintServerClient;
import com.ellalin.print.tool.entity.PrintServerErr;
import com.ellalin.print.tool.entity.PrintServerPrinter;
import com.ellalin.print.tool.entity.PrintServerProperty;
import com.ellalin.print.tool.listener.BroadcastReceiveListener;
import com.ellalin.print.tool.listener.OnJoinNetResultListener;
import com.ellalin.print.tool.listener.OnPrintServerDiscoverListener;
import com.ellalin.print.tool.listener.OnPrinterDiscoverListener;
import com.ellalin.print.tool.listener.OnServerPropertyRequestListener;
import com.ellalin.print.tool.listener.OnServerResetResultListener;
import com.ellalin.print.tool.listener.OnServerSetNetResultListener;
import com.ellalin.print.tool.listener.OnWifiScanListener;
import com.ellalin.print.tool.listener.PrintServerDataReceiveListener;
import com.ellalin.print.tool.util.PrintServerClientBroadcastHelper;
import com.ellalin.print.tool.util.PrintServerDataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintServerClientManager {

    /**
     * Built on the first getInstance call and returned by every later call, so the thread pool
     * below is shared by all callers.
     */
    public static PrintServerClientManager printServerManager;
    /**
     * Caps concurrent UDP exchanges and broadcast waits at five; further requests queue in the
     * executor until a worker frees up.
     */
    private final int MAX_THREAD_COUNT = 5;
    private ExecutorService fixedThreadPool;
    private final int DATA_RECEIVE_TIME_OUT = 3 * 1000;//数据接收时 udp连接超时时间
    /**
     * Used only by aroundWifiHostportScan; at 30000 ms it is ten times the 3000 ms wait used by
     * the other requests.
     */
    private final int WIFI_DISCOVER_TIMEOUT = 30 * 1000;//wifi扫描时 udp连接超时时间
    /**
     * Destination port for every unicast and broadcast datagram; replies come back to the socket's
     * own ephemeral local port, not to 9000.
     */
    private final int DEFAULT_PORT = 9000;

    public static PrintServerClientManager getInstance() {
        if (printServerManager == null) {
            printServerManager = new PrintServerClientManager();
        }
        return printServerManager;
    }

    /**
     * 打印服务器扫描
     */
    public void printServerClientDiscover(final Context context, final OnPrintServerDiscoverListener scanListener) {
        // The command string is sent as the bytes of the platform default charset, as with every
        // command in this class.
        String pingCommandData = PrintServerDataUtil.getInstance().getPingCommandData(context);
        PrintServerClientBroadcastHelper broadcastHelper = new PrintServerClientBroadcastHelper();
        // Each reply reaches OnReceived together with its sender address, and OnReceiveFinish ends
        // the scan. Both callbacks re-post to the main looper, so the caller sees them on the UI
        // thread whatever thread the helper uses.
        broadcastHelper.scanPrintServerClient(pingCommandData.getBytes(), new BroadcastReceiveListener() {
            @Override
            public void OnReceived(String data, InetAddress targetAddr) {
                final PrintServerClient printServerEntity = PrintServerDataUtil.getInstance().printServerListParser(data, targetAddr);
                // Replies the parser cannot turn into a PrintServerClient come back as null and
                // are dropped without telling the caller.
                if (null != printServerEntity) {
                    if (null != scanListener) {
                        getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                scanListener.onDiscoveried(printServerEntity);
                            }
                        });
                    }
                }
            }

            @Override
            public void OnReceiveFinish() {
                if (null != scanListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            scanListener.OnDiscoverFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取周边wifi Hostport
     *
     * @param serverClient 打印服务对象
     * @param scanListener wifi扫描结果监听器
     */
    public void aroundWifiHostportScan(PrintServerClient serverClient, final OnWifiScanListener scanListener) {
        // Unlike the other commands, this one is built from the whole client object, not just its
        // token.
        String wifiCommandData = PrintServerDataUtil.getInstance().getWIFICommandData(serverClient);

        String targetAddr = serverClient.getIpAddress();
        // Uses the 30 s timeout, so a server that never answers produces OnScanFailure with code 1
        // only after thirty seconds.
        sendAndReceiveUdpPacket(wifiCommandData, targetAddr, WIFI_DISCOVER_TIMEOUT, new PrintServerDataReceiveListener() {

            @Override
            public void OnReceiveSucc(String data) {
                try {
                    final List<AroundWifiHostport> wifiMsgEntities = PrintServerDataUtil.getInstance().wifiScanResultParser(data);
                    if (null != scanListener) {
                        getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                scanListener.OnScanSucc(wifiMsgEntities);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse exception is routed through the same failure path with code 3, so
                    // the caller gets OnScanFailure rather than an exception on the worker thread.
                    OnReceiveFailed(new PrintServerErr(3, "数据解析错误"));
                }
            }

            @Override
            public void OnReceiveFailed(final PrintServerErr errItem) {
                if (null != scanListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            scanListener.OnScanFailure(errItem);
                        }
                    });
                }
            }
        });
    }

    /**
     * 打印服务器配置属性获取
     *
     * @param serverClient               打印服务器客户端对象
     * @param propertyRequestListener 服务器属性请求监听器
     */
    public void printServerClientPropertyGet(PrintServerClient serverClient, final OnServerPropertyRequestListener propertyRequestListener) {
        String tokenCommandData = PrintServerDataUtil.getInstance().getPropertyCommandData(serverClient.getToken());
        String targetAddr = serverClient.getIpAddress();
        sendAndReceiveUdpPacket(tokenCommandData, targetAddr, DATA_RECEIVE_TIME_OUT, new PrintServerDataReceiveListener() {
            @Override
            public void OnReceiveSucc(String data) {
                PrintServerErr serverErr = null;
                try {
                    if (null != propertyRequestListener) {
                        // Created before parsing so the catch block can turn it into a code 3
                        // error. Parsing happens only when a listener exists, so with no listener
                        // the reply is ignored.
                        serverErr = new PrintServerErr(0, "");
                        final PrintServerProperty serverProperty = PrintServerDataUtil.getInstance().printServerPropertParser(data);
                        getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                propertyRequestListener.OnPropertyRequestSucc(serverProperty);
                            }
                        });
                    }
                } catch (Exception e) {
                    serverErr.setErrCode(3);
                    serverErr.setErrMsg("数据解析错误");
                    OnReceiveFailed(serverErr);
                }
            }

            @Override
            public void OnReceiveFailed(final PrintServerErr errItem) {
                if (null != propertyRequestListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            propertyRequestListener.OnPropertyRequestFailed(errItem);
                        }
                    });
                }
            }
        });
    }

    /**
     * 打印机发现
     */
    public void printerDiscover(final Context context, final OnPrinterDiscoverListener printerDiscoverListener) {
        // Every discovered server gets its own asynchronous property request with its own 3 s
        // timeout. OnDiscoverFinish can therefore reach the caller before the printers of late
        // servers do.
        printServerClientDiscover(context, new OnPrintServerDiscoverListener() {
            @Override
            public void onDiscoveried(final PrintServerClient serverClient) {
                printServerClientPropertyGet(serverClient, new OnServerPropertyRequestListener() {
                    @Override
                    public void OnPropertyRequestSucc(PrintServerProperty serverProperty) {
                        List<PrintServerPrinter> printServerPrinters = PrintServerDataUtil.getInstance().printerDiscoverResultParser(serverClient, serverProperty);
                        if (null != printerDiscoverListener) {
                            // Called directly without another post, because OnPropertyRequestSucc
                            // itself already runs on the main thread.
                            printerDiscoverListener.OnPrinterDiscoveried(printServerPrinters);
                        }
                    }

                    // Servers whose property request fails or times out are skipped, so they add
                    // no printers and no error reaches the caller.
                    @Override
                    public void OnPropertyRequestFailed(PrintServerErr serverErr) {
                    }
                });
            }

            @Override
            public void OnDiscoverFinish() {
                if (null != printerDiscoverListener) {
                    printerDiscoverListener.OnDiscoverFinish();
                }
            }
        });
    }

    /**
     * 打印服务器配置
     *
     * @param serverClient               打印服务器客户端对象
     * @param strIP          即将修改的IP地址
     * @param serverSetNetResultListener 服务器配置结果监听器
     */
    public void printServerClientSetNet(Context context, final PrintServerClient serverClient, final String strIP, final OnServerSetNetResultListener serverSetNetResultListener) {
        // Checks run in order: format (code 5), then same subnet as the device (code 6), then
        // whether the address already answers a ping (code 4). isExistIp blocks the calling thread
        // for up to about a second while ping runs.
        if (!PrintServerDataUtil.getInstance().isValidedIP(strIP)) {
            // Even these immediate rejections go through serverSetNetResultDelivery, so the caller
            // still receives them later on the main thread.
            serverSetNetResultDelivery(serverClient, new PrintServerErr(5, "IP地址无效"), serverSetNetResultListener);
            return;
        } else if (!PrintServerDataUtil.getInstance().isSameNetIPAddress(strIP, context)) {
            serverSetNetResultDelivery(serverClient, new PrintServerErr(6, "IP地址不在当前局域网范围内"), serverSetNetResultListener);
            return;
        } else if (isExistIp(strIP)) {
            serverSetNetResultDelivery(serverClient, new PrintServerErr(4, "IP地址已被占用"), serverSetNetResultListener);
            return;
        }

        String netCommandData = PrintServerDataUtil.getInstance().getSetNetCommandData(context, serverClient, strIP);
        // The set-net command goes to the server's current address, not to strIP.
        sendAndReceiveUdpPacket(netCommandData, serverClient.getIpAddress(), DATA_RECEIVE_TIME_OUT, new PrintServerDataReceiveListener() {
            @Override
            public void OnReceiveSucc(String data) {
                // serverClientTmp is the same object as serverClient, so the caller's client is
                // itself updated to the new IP.
                PrintServerClient serverClientTmp = serverClient;
                serverClientTmp.setIpAddress(strIP);
                PrintServerErr serverErr = new PrintServerErr(0, "");
                serverSetNetResultDelivery(serverClientTmp, serverErr, serverSetNetResultListener);
            }

            @Override
            public void OnReceiveFailed(PrintServerErr errItem) {
                PrintServerClient serverClientTmp = null;
                // A timeout (code 1) counts as success: the client gets the new IP and a code 0
                // result is delivered. Any other error delivers a null client along with the
                // original error.
                if (1 == errItem.getErrCode()) {
                    serverClientTmp = serverClient;
                    serverClientTmp.setIpAddress(strIP);
                    errItem = new PrintServerErr(0, "");
                }
                serverSetNetResultDelivery(serverClientTmp, errItem, serverSetNetResultListener);
            }
        });
    }

    /**
     * Wifi连接
     *
     * @param serverClient            打印服务对象
     * @param aroundWifiHostport      外部wifi信息实体
     * @param jonJoinNetResultListener wifi连接结果监听器
     */
    public void joinNet(PrintServerClient serverClient, AroundWifiHostport aroundWifiHostport, final OnJoinNetResultListener jonJoinNetResultListener) {
        String netCommandData = PrintServerDataUtil.getInstance().getJoinNetCommandData(serverClient.getToken(), aroundWifiHostport);
        sendAndReceiveUdpPacket(netCommandData, serverClient.getIpAddress(), DATA_RECEIVE_TIME_OUT, new PrintServerDataReceiveListener() {

            @Override
            public void OnReceiveSucc(String data) {
                if (null != jonJoinNetResultListener) {

                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            jonJoinNetResultListener.joinSucc();
                        }
                    });
                }
            }

            @Override
            public void OnReceiveFailed(final PrintServerErr errItem) {
                // The check that turns a timeout into success runs inside the posted runnable, so
                // both outcomes reach the listener on the main thread.
                if (null != jonJoinNetResultListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //响应超时也视为连网成功
                            if (1 == errItem.getErrCode()) {
                                jonJoinNetResultListener.joinSucc();
                            } else {
                                jonJoinNetResultListener.joinFailure(errItem);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 打印服务器复位
     *
     * @param serverClient      打印服务器对象
     * @param resetResultListener 重置结果监听器
     */
    public void printServerClientReset(PrintServerClient serverClient, final OnServerResetResultListener resetResultListener) {
        String commandData = PrintServerDataUtil.getInstance().getResetCommandData(serverClient.getToken());
        // Unlike joinNet and printServerClientSetNet, a timeout here is reported as an error
        // through OnResetErr.
        sendAndReceiveUdpPacket(commandData, serverClient.getIpAddress(), DATA_RECEIVE_TIME_OUT, new PrintServerDataReceiveListener() {
            @Override
            public void OnReceiveSucc(String data) {
                if (null != resetResultListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetResultListener.OnResetSucc();
                        }
                    });
                }
            }

            @Override
            public void OnReceiveFailed(final PrintServerErr errItem) {
                if (null != resetResultListener) {
                    getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetResultListener.OnResetErr(errItem);
                        }
                    });
                }
            }
        });
    }

    /**
     * 数据发送并接收返回
     *
     * @param commandData     命令数据
     * @param serverAddr      打印服务器ip地址
     * @param timeout         接收数据超时时间
     * @param receiveListener 数据接收监听器
     */
    public void sendAndReceiveUdpPacket(final String commandData, final String serverAddr, final int timeout, final PrintServerDataReceiveListener receiveListener) {
        // Each call gets a fresh socket on an ephemeral port, closed in finally. Exactly one
        // datagram is received per request, and no retry is made on failure.
        getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket clientSocket = null;
                // Starts as code 0 and is changed to code 2, 1 or 7 only on the failure paths, so
                // this one object carries whichever error is reported.
                PrintServerErr serverErr = new PrintServerErr(0, "");
                try {
                    clientSocket = new DatagramSocket();
                    clientSocket.setSoTimeout(timeout);

                    byte[] sendData = commandData.getBytes();
                    // A dotted IPv4 literal is parsed directly; a host name would trigger a
                    // lookup, and a lookup failure ends in the code 7 branch.
                    InetAddress IPAddress = InetAddress.getByName(serverAddr);

                    //设置发送包
                    DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, DEFAULT_PORT);
                    //发送数据包
                    clientSocket.send(sendPacket);

                    //设置接收包
                    byte[] receiveData = new byte[1024];
                    // The buffer holds 1024 bytes; a longer reply is cut to that length by the
                    // socket, so the parsers see truncated text.
                    DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                    //接收返回数据包
                    clientSocket.receive(receivePacket);
                    String modifiedSentence = new String(receivePacket.getData(), 0, receivePacket.getLength());
                    if (null != receiveListener) {
                        // The first datagram from any other address ends the exchange with code 2,
                        // even if the real server would have answered later.
                        if (!receivePacket.getAddress().equals(IPAddress)) {
                            serverErr.setErrCode(2);
                            serverErr.setErrMsg("数据来源不一致，请重试");
                            receiveListener.OnReceiveFailed(serverErr);
                        } else {
                            // Listeners are called on the pool thread, which is why every caller
                            // in this class re-posts its results to the main looper.
                            receiveListener.OnReceiveSucc(modifiedSentence);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    if (null != receiveListener) {
                        // Code 1 covers only the receive timeout.
                        serverErr.setErrCode(1);
                        serverErr.setErrMsg("数据加载超时");
                        receiveListener.OnReceiveFailed(serverErr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != receiveListener) {
                        serverErr.setErrCode(7);
                        serverErr.setErrMsg("数据发送失败");
                        receiveListener.OnReceiveFailed(serverErr);
                    }
                } finally {
                    if (null != clientSocket) {
                        clientSocket.close();
                    }
                }
            }
        });
    }

    /**
     * 发送打印服务搜索广播
     */
    public void sendBroadcast(final String broadcastData, final PrintServerDataReceiveListener receiveListener) {
        // Sends to the limited broadcast address on port 9000 and hands the first reply received
        // within 3 s to the listener. Every exception, including send errors, is reported as code
        // 1.
        getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket datagramSocket = null;
                PrintServerErr serverErr = new PrintServerErr(0, "");
                try {
                    datagramSocket = new DatagramSocket();
                    datagramSocket.setSoTimeout(DATA_RECEIVE_TIME_OUT);

                    byte[] sendData = broadcastData.getBytes();
                    InetAddress IPAddress = InetAddress.getByName("255.255.255.255");

                    //设置发送包
                    DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, DEFAULT_PORT);
                    //发送数据包
                    datagramSocket.send(sendPacket);

                    //设置接收包
                    byte[] receiveData = new byte[1024];
                    DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                    //接收返回数据包
                    datagramSocket.receive(receivePacket);
                    String modifiedSentence = new String(receivePacket.getData(), 0, receivePacket.getLength());
                    // Only one reply is read, so if several servers answer, only the first to
                    // arrive is reported.
                    receiveListener.OnReceiveSucc(modifiedSentence);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != receiveListener) {
                        serverErr.setErrCode(1);
                        serverErr.setErrMsg("数据加载超时");
                        receiveListener.OnReceiveFailed(serverErr);
                    }
                } finally {
                    if (null != datagramSocket) {
                        datagramSocket.close();
                    }
                }
            }
        });
    }

    /**
     * Runs the system ping with one packet (-c 1) and a one second reply wait (-W 1), blocking
     * until the process exits. An exit code of 0 means something answered, so the address counts
     * as taken; a silent address exits non-zero and gives false.
     */
    public boolean isExistIp(String ip) {
        boolean isExistIp = false;
        Process process = null;
        try {
            String cmd = "ping -c 1 -i 0.5 -W 1 " + ip;
            process = Runtime.getRuntime().exec(cmd);
            int result = process.waitFor();
            if (result == 0) {
                isExistIp = true;
            }
        } catch (IOException e) {
            // If ping cannot be started, the address is treated as free, so the set-net request
            // goes ahead.
            isExistIp = false;
        } catch (InterruptedException e) {
        } finally {
            if (process != null) {
                // Destroys the ping process on every path, including an interrupted wait, which
                // also leaves the result false.
                process.destroy();
            }
        }

        return isExistIp;
    }

    private Handler getUIHandler() {
        // A new Handler on each call, always bound to the main looper, so posted runnables run on
        // the UI thread in the order they are posted.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Created lazily on first use; its threads are started on demand up to MAX_THREAD_COUNT and
     * are reused by every request and broadcast.
     */
    public ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        }

        return fixedThreadPool;
    }

    /**
     * Picks the callback from serverErr.isSuccess(): on success the listener gets the client,
     * otherwise only the error. In the failure branch of printServerClientSetNet the client passed
     * here is null.
     */
    private void serverSetNetResultDelivery(final PrintServerClient serverClient, final PrintServerErr serverErr, final OnServerSetNetResultListener serverSetNetResultListener) {
        if (null != serverSetNetResultListener) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (serverErr.isSuccess()) {
                        serverSetNetResultListener.OnSetNetSucc(serverClient);
                    } else {
                        serverSetNetResultListener.OnSetNetFailure(serverErr);
                    }
                }
            });
        }
    }
}
