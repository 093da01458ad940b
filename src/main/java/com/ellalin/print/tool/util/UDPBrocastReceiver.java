/*
 * A thread that joins a multicast group on the given port when it is constructed. When run, it
 * also binds a plain DatagramSocket to that port, then loops forever, logging each payload
 * received on the multicast socket. The loop has no exit: a receive IOException is printed and the
 * next packet is awaited.
 */
package com.ellalin.print.tool.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class UDPBrocastReceiver extends Thread {
  private InetAddress address = null;

  private DatagramSocket responseSocket;

  private int port = 0;

  private MulticastSocket socket = null;

  // 构造函数，initial
  public UDPBrocastReceiver(InetAddress address, int port) {
      this.address = address;
      this.port = port;

      // 生成组播对象
      try {
          socket = new MulticastSocket(port);
          socket.joinGroup(address);
      } catch (IOException e) {
          e.printStackTrace();
      }
  }

  // 线程开始
  @Override
  public void run() {
      try {
          responseSocket = new DatagramSocket( port);
      } catch (SocketException e1) {
          e1.printStackTrace();
      }
      while (true) {
          // 创建一个byte类型的数组，用于存放接收到的网络数据
          byte[] data = new byte[1024];
          DatagramPacket packet = new DatagramPacket(data, data.length);
          try {
              // 接收数据
              // 该方法在接收到数据报之前会一直阻塞
              socket.receive(packet);
              // Up to 1024 bytes are kept, because DatagramPacket drops the rest of a longer
              // datagram; the payload is decoded with the platform default charset.
              String receiveData = new String( packet.getData(), 0, packet.getLength());
              if( !TextUtils.isEmpty( receiveData))
                Log.e("ReceiveData", receiveData);
              else
                Log.i("ReceiveData", "Not ReceiveData");
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
  }
  
}
