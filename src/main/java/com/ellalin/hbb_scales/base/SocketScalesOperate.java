/*
 * Sends PLU records to a scale over TCP and reports a per-record result. The constructor starts
 * the connection at once, and the onConnect callback stores the transceiver that sendPLU2Scales
 * writes to, so sending only works after a successful connect. sendPLU2Scales works on its own
 * thread: it sends one record per line, then waits up to 1000 ms on a latch that onReceive
 * releases after storing the reply. Each reply becomes a ReceiveBean in receiveList, and the whole
 * list goes to the receive callback once the batch is done; locking receiveList makes batches run
 * one after another.
 */
package com.ellalin.hbb_scales.base;

import android.text.TextUtils;

import com.ellalin.android.socket.SocketTransceiver;
import com.ellalin.android.socket.TcpSocketClient;
import com.ellalin.hbb_scales.common.Constants;
import com.ellalin.hbb_scales.socketscales.bean.DHPluBean;
import com.ellalin.hbb_scales.socketscales.bean.ReceiveBean;
import com.ellalin.hbb_scales.socketscales.interfaces.ISocketScale;
import com.ellalin.hbb_scales.socketscales.interfaces.OnConnectCallBack;
import com.ellalin.hbb_scales.socketscales.interfaces.OnReceiveCallBack;
import com.ellalin.hbb_scales.utils.StringUtils;
import com.ellalin.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class SocketScalesOperate implements ISocketScale {

    /**
     * Created in connectScales and set to null by tcpDisConnect; isConnected reads it.
     */
    private TcpSocketClient tcpSocketClient;
    /**
     * Null until onConnect fires; the send thread writes every record through it.
     */
    private SocketTransceiver transceiver;

    /**
     * A new latch is made for each record, so volatile lets the receive callback see the latch the
     * send thread is currently waiting on.
     */
    private volatile CountDownLatch countDownLatch;

    private OnReceiveCallBack onReceiveCallBack;

    /**
     * Latest line read from the socket. It is reset to null before each send, so null after the
     * wait means no reply came in time.
     */
    private String tcpReceiveMessage;
    /**
     * Results of the batch being sent; it also serves as the lock that keeps batches from
     * overlapping.
     */
    private List<ReceiveBean> receiveList = new ArrayList<>();

    public SocketScalesOperate(String ip, int port, OnConnectCallBack connectCallBack, OnReceiveCallBack onReceiveCallBack) {
        connectScales(ip, port, connectCallBack, onReceiveCallBack);
    }

    @Override
    public void sendPLU2Scales(final List<DHPluBean> waresPluList) {
        if (waresPluList == null || waresPluList.isEmpty()) {
            // Nothing to send
            Logger.i("\u65e0\u9700\u8981\u53d1\u9001\u7684\u5546\u54c1");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (receiveList) {
                    // Results of the previous batch are cleared first, so the callback sees only
                    // this batch's entries. Batches run one at a time.
                    receiveList.clear();
                    for (DHPluBean dhPluBean : waresPluList) {
                        try {
                            // Cleared so that a reply left over from the previous record is not
                            // taken as this record's answer.
                            tcpReceiveMessage = null;
                            String pluId = dhPluBean.getPluId();
                            Logger.i("\u4ece\u5f85\u53d1\u961f\u5217\u4e2d\u53d6\u51fa(\u51c6\u5907\u4e0b\u53d1)" + pluId + " ");
                            // getPlu holds the record as hex text. It is turned back into bytes,
                            // decoded as ISO-8859-1 (one char per byte, so println writes the
                            // same bytes back) and sent as one line.
                            byte[] bytes = StringUtils.hexStringToByteArray(dhPluBean.getPlu());
                            String send = new String(bytes, StandardCharsets.ISO_8859_1);
                            // The latch is replaced before println so that a reply to this line
                            // counts down the latch awaited just below.
                            countDownLatch = new CountDownLatch(1);
                            transceiver.println(send);
                            // The wait ends on the first reply or after 1000 ms. The boolean
                            // result is ignored, so a timeout shows up only as tcpReceiveMessage
                            // still being null.
                            countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                            if (tcpReceiveMessage != null && tcpReceiveMessage.length() >= 7) {
                                // A reply of at least 7 characters carries four characters at
                                // indexes 2 to 5; for the reply "AB0042Z" result is "0042",
                                // parseInt gives 42, and that is recorded as SUCCESS.
                                String result = tcpReceiveMessage.substring(2, 6);
                                if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
                                    // On success the number echoed by the scale is recorded, not
                                    // the bean's pluId.
                                    receiveProcess(Integer.parseInt(result), Constants.ReceiveStatus.SUCCESS);
                                } else {
                                    receiveProcess(Integer.parseInt(pluId), Constants.ReceiveStatus.FAIL);
                                }
                            } else {
                                // No reply, or a reply shorter than 7 characters, records the
                                // bean's own pluId as FAIL.
                                receiveProcess(Integer.parseInt(pluId), Constants.ReceiveStatus.FAIL);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on the worker thread while the lock is still held, and passes
                    // receiveList itself, which the next batch clears.
                    onReceiveCallBack();
                }
            }
        }).start();
    }

    /**
     * Appends one result; it is called only from the send loop while receiveList is locked.
     */
    private void receiveProcess(int pluId, int status) {
        ReceiveBean scalesReceiveBean = new ReceiveBean();
        scalesReceiveBean.setHotKey(pluId);
        scalesReceiveBean.setStatus(status);
        receiveList.add(scalesReceiveBean);
    }

    /**
     * Stores the receive listener, then builds the client with callback overrides before connect,
     * so the callbacks are already in place when the connection result arrives.
     */
    private void connectScales(String ip, int port, final OnConnectCallBack onConnectCallBack, OnReceiveCallBack onReceiveCallBack) {
        this.onReceiveCallBack = onReceiveCallBack;
        tcpSocketClient = new TcpSocketClient() {
            @Override
            public void onConnect(SocketTransceiver transceiver) {
                String str = "TCP on connect";
                Logger.i(str);
                // The transceiver saved here is the one sendPLU2Scales uses for every line.
                SocketScalesOperate.this.transceiver = tcpSocketClient.getTransceiver();
                onConnectCallBack.onSuccess();
            }

            @Override
            public void onDisconnect(SocketTransceiver transceiver) {
                String str = "TCP on disconnect";
                Logger.i(str);
                onConnectCallBack.onFail();
            }

            @Override
            public void onConnectFailed() {
                String str = "TCP on connect fail";
                Logger.i(str);
                onConnectCallBack.onFail();
            }

            @Override
            public synchronized void onReceive(SocketTransceiver transceiver, String s) {
                tcpReceiveMessage = s;
                String str = " \u7ed3\u679c\uff1a" + tcpReceiveMessage;
                Logger.i(str);
                countDownLatch.countDown();
            }
        };
        tcpSocketClient.connect(ip, port);
    }

    /**
     * The listener is not called when none was given or when the batch produced no entries.
     */
    private void onReceiveCallBack() {
        if (onReceiveCallBack != null && !receiveList.isEmpty()) {
            onReceiveCallBack.onReceive(receiveList);
        }
    }

    @Override
    public void tcpDisConnect() {
        if (tcpSocketClient != null && tcpSocketClient.isConnected()) {
            tcpSocketClient.disconnect();
            tcpSocketClient = null;
            String str = "TCP disConnect success";
            Logger.i(str);
        }
    }

    public boolean isConnected() {
        return tcpSocketClient != null && tcpSocketClient.isConnected();
    }
}
