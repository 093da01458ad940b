/*
 * Plays a TMF scale on a loopback server socket, lets DHSocketScales connect to it, sends one PLU
 * record, and checks the bytes that arrive and how the scale's reply is reported. The connect
 * callback and the result callback run off the test thread, so latches carry their events back and
 * a synchronized list holds the results.
 */
package com.ellalin.hbb_scales.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.hbb_scales.common.Constants;
import com.ellalin.hbb_scales.socketscales.bean.DHPluBean;
import com.ellalin.hbb_scales.socketscales.bean.ReceiveBean;
import com.ellalin.hbb_scales.socketscales.interfaces.OnConnectCallBack;
import com.ellalin.hbb_scales.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A TMF scale is sent each PLU record as the bytes its hex holds, followed by CR LF. */
@RunWith(RobolectricTestRunner.class)
public class SocketScalesOperateTest {

    @Test
    public void aRecordWithGbkBytesReachesTheScaleUnchanged() throws Exception {
        // "!0V0012A", the GBK bytes of 你好, then the record's own CR LF
        String hex = StringUtils.str2HexStr("!0V0012A") + "C4E3BAC3" + "0D0A";
        // The record already ends in CR LF from its hex, so the scale expects those bytes followed
        // by a second CR LF added on sending.
        byte[] record = StringUtils.hexStringToByteArray(hex);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(record);
        expected.write('\r');
        expected.write('\n');

        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        List<ReceiveBean> results = Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes a free port and a backlog of one fits the single connection; the ten-second
        // timeout keeps accept from blocking forever.
        try (ServerSocket scale = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            scale.setSoTimeout(10000);
            DHSocketScales operate = new DHSocketScales("127.0.0.1", scale.getLocalPort(), new OnConnectCallBack() {
                @Override
                public void onSuccess() {
                    connected.countDown();
                }

                @Override
                public void onFail() {
                }
            }, list -> {
                results.addAll(list);
                answered.countDown();
            });
            try (Socket client = scale.accept()) {
                client.setSoTimeout(10000);
                // Waits for onSuccess so that the send below starts on an open connection.
                assertTrue(connected.await(10, TimeUnit.SECONDS));
                DHPluBean plu = new DHPluBean();
                plu.setPluId("0012");
                plu.setPlu(hex);
                operate.sendPLU2Scales(Collections.singletonList(plu));

                byte[] received = new byte[expected.size()];
                // readFully blocks until exactly the expected count of bytes has arrived, and
                // fails on an early close or on the socket timeout.
                new DataInputStream(client.getInputStream()).readFully(received);
                assertArrayEquals(expected.toByteArray(), received);

                // The scale's reply ends the batch, so no send thread outlives the test.
                OutputStream reply = client.getOutputStream();
                reply.write("AB0012Z\r\n".getBytes(StandardCharsets.US_ASCII));
                reply.flush();
                assertTrue(answered.await(10, TimeUnit.SECONDS));
                assertEquals(1, results.size());
                // The reply's 0012 is expected back as hot key 12, matching the PLU ID set above.
                assertEquals(12, results.get(0).getHotKey());
                assertEquals(Constants.ReceiveStatus.SUCCESS, results.get(0).getStatus());
            } finally {
                // Disconnecting in finally closes the scale connection even when an assertion
                // fails.
                operate.tcpDisConnect();
            }
        }
    }
}
