package com.ellalin.print.tool.util;

import android.text.TextUtils;

import com.ellalin.print.tool.listener.BroadcastReceiveListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印服务器客户端广播辅助类
 * 
 * */
public class PrintServerClientBroadcastHelper
{
  
  // 广播发送地址
  private final String broadcastAddress = "255.255.255.255";
  
  // 最大线程数
  private final int MAX_THREAD_COUNT = 3;
  
  // 设置超时15秒
  private final int TIME_OUT = 15000;
  
  // 两次广播发送间隔时间
  private final int BROADCAST_SEND_SLEEP_TIME = 2000;
  
  // 最大轮询发送次数
  private final int BROADCAST_SEND_MAX_COUNT = 5;
  
  // 服务器端口号
  private final int ServerPort = 9000;
  
  // 广播接收监听接口
  private BroadcastReceiveListener receiveListener;
  
  /**
   * Created lazily by getFixedThreadPool with up to three threads; each scan submits two tasks to
   * it.
   */
  private ExecutorService fixedThreadPool = null;
  
  /**
   * Written by the receive task, then used and closed by the broadcast task through closeClient;
   * volatile so the sender sees the socket the receiver created.
   */
  private volatile DatagramSocket socket;
  
  /**
   * Replaced by a random port from getRandomPort when the receive task starts.
   */
  private int localPort = ServerPort;
  
  // 是否处于收听状态
  private volatile boolean isListening = false;
  
  // 接收端是否已失败
  private volatile boolean receiveFailed = false;
  
  /**
   * A call made while a scan is listening is ignored. Receive starts before broadcast so the
   * sender has a socket to wait for, and the record list is cleared so servers found in an earlier
   * scan are reported again.
   */
  public void scanPrintServerClient( final byte[] broadcastData, BroadcastReceiveListener receiveListener)
  {
    if( isListening == false)
    {
      this.receiveListener = receiveListener;
      receiveFailed = false;
      receiveRecordList = null;
      startReceive();
      startBroadcast( broadcastData);
    }
  }
  
  /**开启UDP广播*/
  private void startBroadcast( final byte[] broadcastData)
  {
    getFixedThreadPool().execute(new Runnable() {
      @Override
      public void run() {
        try {
          InetAddress broadcastAddr;
          DatagramPacket data;
          int count = 0;
          
          // 等待接收端socket就绪后再开始发送
          while( true)
          {
            // Busy-waits until the receiver has bound the socket and reached its receive loop; if
            // binding failed, receiveFailed ends the wait instead.
            if( socket != null && isListening == true)
            {
              broadcastAddr = InetAddress.getByName( broadcastAddress);// 向所在网段广播
              data = new DatagramPacket(broadcastData, broadcastData.length, broadcastAddr, ServerPort); // 指定端口号
              socket.send( data);// 发送广播方法
              Thread.sleep( BROADCAST_SEND_SLEEP_TIME);
              // count runs 0 to 4, so five packets go out two seconds apart, about ten seconds in
              // all, before closeClient runs.
              if( count >= BROADCAST_SEND_MAX_COUNT - 1)
                break;
              else
                count ++;
            }
            else if( receiveFailed)
              break;
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        finally{
          // Runs however the loop ends; closing the socket makes the receiver's blocked receive
          // throw, which ends the receive task.
          closeClient();
        }
      }
     });
  }

  /**开启接收*/
  private void startReceive()
  {
    getFixedThreadPool().execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Gives a port from 50000 to 60000; the server can answer to it because the broadcast is
          // sent from this same socket.
          localPort = PrintServerDataUtil.getInstance().getRandomPort();
          socket = new DatagramSocket( localPort);
          // 设置超时时间
          socket.setSoTimeout( TIME_OUT);
          
          while ( socket != null) {
            // 创建一个byte类型的数组，用于存放接收到的网络数据
            byte[] data = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            // Set only after the socket exists, so the sender never sends on a null socket at
            // startup.
            isListening = true;
            // 接收数据
            socket.receive(packet); 
            String result = new String( packet.getData(), 0, packet.getLength());
            // Replies are compared as whole strings, so a server that answers all five broadcasts
            // with the same text is reported once.
            if( !TextUtils.isEmpty( result)
                && !isSameReceive( result))
            {
              addReceiveRecord( result);
              InetAddress address = packet.getAddress();
              receiveListener.OnReceived( result, address);
            }
          }
        }
        catch (Exception e) {
          // Reached on bind failure, on timeout or when closeClient closes the socket; the flag
          // lets a still-waiting sender stop.
          receiveFailed = true;
          e.printStackTrace();
        }
      }
     });
    
  }

  /**保证socket的关闭*/
  private void closeClient()
  {
    try{
      // Cleared first so a later scan can start once this one is closing.
      isListening = false;
      if( socket != null)
      {
        socket.close();
        socket = null;
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Fired even if closing the socket threw.
      if( receiveListener != null)
        receiveListener.OnReceiveFinish();
    }
  }
  
  /**
   * 获取一个固定长度的线程池
   * @return
   */
  public ExecutorService getFixedThreadPool()
  {
    if( fixedThreadPool == null)
    {
      fixedThreadPool = Executors.newFixedThreadPool( MAX_THREAD_COUNT);
    }
    
    return fixedThreadPool;
  }
  
  /**
   * Created on the first add and reset to null at each scan; it grows by one entry per distinct
   * reply.
   */
  private List<String> receiveRecordList = null;
  /**
   * 是否已接收过相同的数据
   */
  private boolean isSameReceive( String source)
  {
    boolean result = false;
    
    try{
      // A null or empty list means nothing has been received yet in this scan.
      if( receiveRecordList != null
          && receiveRecordList.size() > 0)
      {
        for (String item : receiveRecordList)
        {
          if( item.equals( source))
          {
            result = true; 
            break;
          }
        }
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return result; 
  }
  
  
  /**
   * 加入到接收记录列表
   * @param source
   */
  private void addReceiveRecord( String source)
  {
    if( receiveRecordList == null)
    {
      receiveRecordList = new ArrayList<String>();
    }
    
    receiveRecordList.add( source);
  }
}
