/*
 * Builds and parses the Base64-wrapped JSON messages exchanged with a print server, and supplies a
 * few network helpers. Each command builder puts a cmd and, for commands that change the server, a
 * passwd (the uppercased MD5 of "admin" plus the server token) into a JSONObject, then UTF-8
 * encodes it, Base64-encodes it and strips line breaks. The parsers reverse this with
 * deCodeRecvStr: a discovery reply becomes a PrintServerClient, and a property reply becomes a
 * PrintServerProperty, which printerDiscoverResultParser expands into one PrintServerPrinter per
 * port. Wi-Fi scan replies are sorted by quality and deduplicated by SSID.
 */
package com.ellalin.print.tool.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ellalin.print.ethernet.service.WIFIManager;
import com.ellalin.print.tool.entity.AroundWifiHostport;
import com.ellalin.print.tool.entity.PrintServerClient;
import com.ellalin.print.tool.entity.PrintServerPrinter;
import com.ellalin.print.tool.entity.PrintServerProperty;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 打印服务器数据工具类
 * 
 * */
public class PrintServerDataUtil {
  
  /**
   * Number of signal levels passed to calculateSignalLevel, which gives levels 0 to 4.
   */
  private final int MAX_LEVEL = 5; 
  
  
  
  public static PrintServerDataUtil dataUtilInstance = null;
  
  public PrintServerDataUtil()
  {
    
  }
  
  /**
   * Creates the instance on the first call and returns the same one afterwards; the public
   * constructor still allows separate instances.
   */
  public static PrintServerDataUtil getInstance()
  {
    if( dataUtilInstance == null)
    {
      dataUtilInstance = new PrintServerDataUtil();
    }
    
    return dataUtilInstance;
  }
  
  /**
   * 获取Ping命令对应的json数据
   * @return
   */
  public String getPingCommandData( Context context)
  {
    // Stays empty if any step throws, so callers get "" rather than an exception.
    String result = "";
    String tempJson = "";
    try{
      String accessAddress = WIFIManager.getInstance( context).getConnectedWiFiIpAddress();// 获取当前连接的热点IP地址
      JSONObject jsonObj = new JSONObject();
      jsonObj.put( "cmd", "Ping");
      jsonObj.put( "ip", accessAddress);
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      // Base64.DEFAULT inserts "\n" every 76 output characters; removing them keeps the command on
      // one line.
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 获取property命令对应的json数据
   * @return
   */
  public String getPropertyCommandData( String token)
  {
    String result = "";
    String tempJson = "";
    try {
      JSONObject jsonObj = new JSONObject();
      jsonObj.put( "cmd", "Property");
      jsonObj.put( "token", token);
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch( Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 获取扫描WIFI热点命令对应的json数据
   * @return
   */
  public String getWIFICommandData( PrintServerClient client)
  {
    String result = "";
    String tempJson = "";
    try {
      JSONObject jsonObj = new JSONObject();
      // passwd is the MD5 of "admin" plus the token as 32 uppercase hex characters; each command
      // that changes the server derives it the same way.
      String passwd = md5( "admin" + client.getToken()).toUpperCase();
      jsonObj.put( "cmd", "GetWiFi");
      jsonObj.put( "passwd", passwd);
      jsonObj.put( "token", client.getToken());
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch( Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 获取加入热点命令对应的json数据
   * @param token
   * @param hotspot
   * @return
   */
  public String getJoinNetCommandData( String token, final AroundWifiHostport hotspot)
  {
    String result = "";
    String tempJson = "";
    try{
      JSONObject jsonObj = new JSONObject();
      String passwd = md5( "admin" + token).toUpperCase();
      jsonObj.put( "cmd", "SetWiFi");
      jsonObj.put( "passwd", passwd);
      jsonObj.put( "token", token);
      // Encryption type, BSSID and key come from the chosen scan entry; the key is sent as given.
      jsonObj.put( "encryption", hotspot.getEncryption());
      jsonObj.put( "bssid", hotspot.getMacAddress());
      jsonObj.put( "key", hotspot.getPassword());
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch( Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 获取网络设置命令对应的json数据
   * @param context
   * @param item
   * @return
   */
  public String getSetNetCommandData( Context context, final PrintServerClient item, String IPAddress)
  {
    String result = "";
    String tempJson = "";
    try{
      JSONObject jsonObj = new JSONObject();
      String token = item.getToken();
      String passwd = md5( "admin" + token).toUpperCase();
      DhcpInfo dhcpInfo = WIFIManager.getInstance( context).getConnectedWifiInfo(); 
      String gateway = WIFIManager.getInstance( context).decodeAsIPAddress( dhcpInfo.gateway);
      
      jsonObj.put( "cmd", "SetNet");
      jsonObj.put( "passwd", passwd);
      jsonObj.put( "token", token);
      jsonObj.put( "gateway", gateway);
      jsonObj.put( "mask", "255.255.255.0");
      jsonObj.put( "ip", IPAddress);
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch( Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * Reset命令对应的json数据
   * @param token
   * @return
   */
  public String getResetCommandData( String token)
  {
    String result = "";
    String tempJson = "";
    try{
      JSONObject jsonObj = new JSONObject();
      String passwd = md5( "admin" + token).toUpperCase();
      jsonObj.put( "cmd", "Reset");
      jsonObj.put( "passwd", passwd);
      jsonObj.put( "token", token);
      
      tempJson = jsonObj.toString();
      result = Base64.encodeToString( tempJson.getBytes("utf-8"), Base64.DEFAULT);
      result = result.replace("\n", "");//去除掉JSON中的换行  
    }catch( Exception e)
    {e.printStackTrace();
    }
    // Returns "" if building the command failed.
    return result;
  }

  /**解析WIFI热点列表数据*/
  public List<AroundWifiHostport> wifiScanResultParser( String recvData) throws Exception
  {
    List<AroundWifiHostport> resultList = null;
    try {
      if ( !TextUtils.isEmpty( recvData))
      {
        // A Base64 or JSON error here is rethrown as a plain Exception with the same message.
        recvData = deCodeRecvStr( recvData);
        JSONObject jsonObj = new JSONObject( recvData);
        String statusCode = jsonObj.getString( "status");
        // Any other status leaves resultList null; the sort and the SSID filter both accept null,
        // so the method then returns null.
        if( "1".equals( statusCode))
        {
          resultList = new ArrayList<AroundWifiHostport>();
          JSONArray jsonArray = jsonObj.getJSONArray( "data");
          
          for( int i = 0; i < jsonArray.length(); i++)
          {
            JSONObject item = new JSONObject();
            AroundWifiHostport entity = new AroundWifiHostport();
            item = jsonArray.getJSONObject( i);
            
            int quality = item.getInt( "q");
            // Maps the "q" value to one of MAX_LEVEL buckets; the sort uses the raw quality, not
            // this level.
            int level = WifiManager.calculateSignalLevel( quality, MAX_LEVEL);
            
            entity.setSSID( item.getString( "s"));
            entity.setEncryption( item.getInt( "e"));
            entity.setQuality( quality);
            entity.setLevel( level);
            entity.setMacAddress( item.getString( "m"));
            
            resultList.add( entity);
          }
        }
        
        // 根据wifi信号质量的大小进行排序
        sortResultsByLevel( resultList);
        
        // 根据SSID进行筛选，去除重复SSID的wifi热点
        resultList = screenResultsBySSID( resultList);
      }
    }catch(Exception ex)
    {
      throw new Exception( ex.getMessage());
    }
    return resultList;
  }
  
  /**
   * WIFI热点表 根据wifi信号质量的大小进行排序
   * @param resultList
   */
  private void sortResultsByLevel( List<AroundWifiHostport> resultList)
  {
    if( resultList != null
        && resultList.size() > 0)
    {
      // Sorts by descending quality; Collections.sort is stable, so entries of equal quality keep
      // the server's order.
      Collections.sort( resultList, new Comparator<AroundWifiHostport>(){
      @Override
      public int compare(AroundWifiHostport result1, AroundWifiHostport result2) {
      int quality1 = result1.getQuality();
      int quality2 = result2.getQuality();
        if (quality1 < quality2){
            return 1;
        } else if(quality1 > quality2){
            return -1;
        }else 
          return 0;
  }});
    }
  }
  
  /**根据SSID进行筛选，去除重复SSID的wifi热点*/
  private List<AroundWifiHostport> screenResultsBySSID( List<AroundWifiHostport> resultList)
  {
    List<AroundWifiHostport> newResultList = null;
    // 以",,"开头，空SSID仍被跳过
    String ssidIdentity = ",,";
    
    try{
      if( resultList != null)
      {
        newResultList = new ArrayList<AroundWifiHostport>();
        String tmpSSIDIdentity = "";
        for (AroundWifiHostport result : resultList)
        {
          tmpSSIDIdentity =  result.getSSID() + ",";
          // Trace: the string starts as ",,"; SSID "A" checks ",A,", finds none, is kept and the
          // string becomes ",,A,"; a later "A" finds ",A," and is dropped; an empty SSID checks
          // ",," and is always dropped.
          if( !ssidIdentity.contains( "," + tmpSSIDIdentity))
          {
            newResultList.add( result);
            ssidIdentity += tmpSSIDIdentity;
          }
        }
        
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return newResultList;
  }
  
  /** 生成md5摘要*/
  public String md5( String key) {
    String result = "";
    try{
      // A null or empty key returns "". key.getBytes uses the platform default charset.
      if( !TextUtils.isEmpty( key))
      {
        MessageDigest md5 = MessageDigest.getInstance( "MD5");
        byte[] byteArray = md5.digest( key.getBytes());
        String md5StrBuff = "";
        for (int i = 0; i < byteArray.length; i++) {
            // Pads each byte to two lowercase hex digits, for example 0x0A becomes "0a", so the
            // digest is always 32 characters; callers uppercase it.
            if (Integer.toHexString( 0xFF & byteArray [i]).length() == 1)
                md5StrBuff += "0" + Integer.toHexString(0xFF & byteArray[i]);
            else
              md5StrBuff += Integer.toHexString( 0xFF & byteArray[i]);
        }
        
        result = md5StrBuff;
      }
    }catch( NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    
    return result;
}
  
  /**
   * 获取一个随机端口号
   * @return
   */
  public int getRandomPort()
  {
    int randPort = 9000;
    try{
      Random random = new Random();
      // nextInt(60000) gives 0 to 59999, and % 10001 maps that to 0 to 10000, so ports run from
      // 50000 to 60000; for example 25000 % 10001 = 4998, giving 54998.
      randPort = random.nextInt( 60000) % 10001 + 50000;
    }catch(Exception e)
    {
      e.printStackTrace();
      randPort = 9000;
    }
    
    return randPort;
  }
  
  /**
   * 打印服务器列表数据解析
   * @param recvStr   接收到的打印服务器数据信息
   * @return
   */
  public PrintServerClient printServerListParser(String recvStr, InetAddress address)
  {
    PrintServerClient result = null;
    try {
      // Returns null for empty input or any decode or JSON error, including a missing hostname,
      // mac or token field.
      if ( !TextUtils.isEmpty( recvStr)) {
        String recvData = deCodeRecvStr( recvStr);
        JSONObject jsonObj = new JSONObject( recvData);
        
        PrintServerClient client = new PrintServerClient();
        client.setHostName( jsonObj.getString( "hostname"));
        client.setMacAddress( jsonObj.getString( "mac"));
        client.setToken( jsonObj.getString( "token"));
        // The IP address comes from the sender of the UDP packet, not from the JSON.
        client.setIpAddress( address.getHostAddress());
        result = client;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 打印服务器扫描端口响应后，获取到所有打印机
   * @param client
   * @param serverProperty
   * @return
   */
  public List<PrintServerPrinter> printerDiscoverResultParser( PrintServerClient client, PrintServerProperty serverProperty)
  {
    List<PrintServerPrinter> resultList = null;
    PrintServerPrinter tempPrinter = null;
    
    try{
      if( serverProperty != null)
      {
        List<PrintServerPrinter> printerList = new ArrayList<PrintServerPrinter>();
        for( int i =0, len = serverProperty.getPortCount(); i < len; i++)
        {
          tempPrinter = singlePrinterParser( client, serverProperty, i);
          printerList.add( tempPrinter);
        }
        // Set only after every port has parsed, so one failure gives null rather than a partial
        // list.
        resultList = printerList;
      }
    }catch( Exception e)
    {
      e.printStackTrace();
    }
    
    return resultList;
  }
  
  /**
   * 单个打印机数据解析
   * @param client
   * @param serverProperty
   * @param index
   * @return
   */
  private PrintServerPrinter singlePrinterParser( PrintServerClient client, PrintServerProperty serverProperty, int index) throws Exception
  {
    PrintServerPrinter tempPrinter = null;
    try{
      int port = serverProperty.getPorts()[ index];
      // The printer name is the host name plus the port, for example host "PS" with port 9100
      // gives "PS_9100".
      String printerHostName = client.getHostName() + "_" + port;
      tempPrinter = new PrintServerPrinter();
      tempPrinter.setAddress( client.getIpAddress());
      tempPrinter.setGateWay( serverProperty.getGateWay());
      tempPrinter.setMask( serverProperty.getMask());
      tempPrinter.setModel( serverProperty.getModel());
      tempPrinter.setPort( port);
      tempPrinter.setVersion( serverProperty.getVersion());
      tempPrinter.setPrinterName( printerHostName);
      tempPrinter.setMac( client.getMacAddress());
      
    }catch(Exception e)
    {
      throw new Exception( e.getMessage());
    }
    
    return tempPrinter;
  }
  

  /**
   * 打印服务器属性解析
   * @param recvStr
   * @return
   */
  public PrintServerProperty printServerPropertParser( String recvStr) throws Exception
  {
    PrintServerProperty result = null;
    try{
      if ( !TextUtils.isEmpty( recvStr)) {
        String recvData = deCodeRecvStr( recvStr);
        JSONObject jsonObj = new JSONObject( recvData);
        int[] randomPortList = null;
        // "num" sets both the port count and how many portN fields are read; num 2 reads port1 and
        // port2.
        int portLen = jsonObj.getInt( "num");
        
        result = new PrintServerProperty();
        // 网关字段可能不存在
        if( jsonObj.has( "gateway"))
          result.setGateWay( jsonObj.getString( "gateway"));
        else
          result.setGateWay( "");
        result.setMask( jsonObj.getString( "mask"));
        result.setModel( jsonObj.getString( "model"));
        result.setPortCount( portLen);
        result.setServerAddress( jsonObj.getString( "ip"));
        result.setVersion( jsonObj.getString( "version"));
        
        // With num 0 or negative, ports stay null while portCount still holds num.
        if( portLen > 0)
        {
          // 每个端口对应一个 portN 字段，端口数不会超过字段总数
          if( portLen > jsonObj.length())
            throw new Exception( "num exceeds field count: " + portLen);
          randomPortList = new int[ portLen];
          String portTag = "";
          for( int i = 0; i < portLen; i++)
          {
            portTag = "port" + (i+1);
            randomPortList[ i] = jsonObj.getInt( portTag);
          }
        }
        
        result.setPorts( randomPortList);
      }
    }catch(Exception e)
    {
      // Any missing field or bad value reaches here and is rethrown with only its message.
      throw new Exception( e.getMessage());  
    }
    
    return result; 
  }

  
  
  /**
   * 结果数据Base64解码
   * @param recvStr
   * @return
   */
  public String deCodeRecvStr( String recvStr) throws Exception
  {
    try{
      byte[] mbyBytes = Base64.decode( recvStr, Base64.DEFAULT);
      // new String uses the platform default charset, while commands are sent as UTF-8.
      return new String( mbyBytes);
    }catch( Exception e)
    {
      throw new Exception( e.getMessage());
    }
    
  }

  
  /**
   * 判断IP地址是否合法
   */
  public boolean isValidedIP( String IPAddress)
  {
    boolean result = false;
    String regex = "";
    try{
      if( IPAddress != null
          && !IPAddress.isEmpty())
      {
        regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
        "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
        "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
        "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
  
  // The boolean is compared as text, which gives the same value as the matches result.
  return "true".equalsIgnoreCase( IPAddress.matches( regex) + "");
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 判断IP地址是否与当前WIFI是同一网段的IP地址
   */
  public boolean isSameNetIPAddress( String IPAddress, Context context)
  {
    boolean result = false;
    
    try{
      String currentWiFiIP = WIFIManager.getInstance( context).getConnectedWiFiIpAddress();
      if( TextUtils.isEmpty( IPAddress)
          || TextUtils.isEmpty( currentWiFiIP))
      {
        return result;
      }
      
      if( currentWiFiIP.substring( 0, currentWiFiIP.lastIndexOf(".")).equals( IPAddress.substring( 0, IPAddress.lastIndexOf("."))))
      {
        return true;
      }
      
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return result;
  }
 
}
