package com.ellalin.print.tool.util;

import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** The print tool's group receiver reads what reaches its port and logs it. */
public class UDPBrocastReceiverTest extends StandInTestCase {

    @Test
    public void aDatagramToItsPortIsReadAndLogged() throws Exception {
        int port;
        try (DatagramSocket free = new DatagramSocket()) {
            port = free.getLocalPort();
        }
        UDPBrocastReceiver receiver = new UDPBrocastReceiver(InetAddress.getByName("239.255.0.1"), port);
        receiver.setDaemon(true);
        receiver.start();
        byte[] data = "printer here".getBytes();
        try (DatagramSocket sender = new DatagramSocket()) { // the receiver's socket is bound, so it keeps this
            sender.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
        }
        awaitTrue(() -> ShadowLog.getLogsForTag("ReceiveData").stream().anyMatch(l -> "printer here".equals(l.msg)));
    }
}
