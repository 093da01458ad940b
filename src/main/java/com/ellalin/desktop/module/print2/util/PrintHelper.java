/*
 * Sorts and filters lists of print tasks by the port type each task reports, using the strings
 * "Wifi", "Bluetooth" and "Local". The filter methods return new lists and leave the input intact,
 * while divideTask appends into lists the caller supplies.
 */
package com.ellalin.desktop.module.print2.util;

import android.content.Context;
import android.text.TextUtils;

import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PrintHelper {

  public PrintHelper(Context context) {
  }

  /**
   * 根据打印机连接方式拆分任务
   *
   * @param originTaskList
   * @param outWifiTaskList
   * @param outBleTaskList
   */
  public void divideTask(List<PrintSetItems> originTaskList, List<PrintSetItems> outWifiTaskList
      , List<PrintSetItems> outBleTaskList) {
    if (originTaskList == null) return;

    for (PrintSetItems task : originTaskList) {
      String type = task.getPortType();
      // Bluetooth and Local tasks share the second output list. Any other port type is left out of
      // both lists, and a null output list just skips its tasks.
      switch (type) {
        case "Wifi":
          if (outWifiTaskList != null) {
            outWifiTaskList.add(task);
          }
          break;
        case "Bluetooth":
        case "Local":
          if (outBleTaskList != null) {
            outBleTaskList.add(task);
          }
          break;
      }
    }
  }

  public static List<PrintSetItems> filterValidLocalDeviceTask(List<PrintSetItems> task) {
    List<PrintSetItems> localTask = filterLocalDeviceTask(task);
    Iterator<PrintSetItems> iterator = localTask.iterator();
    while (iterator.hasNext()) {
      PrintSetItems printSetItems = iterator.next();
      // The local list is a fresh list, so removing tasks with empty print data here does not
      // touch the caller's list.
      if (TextUtils.isEmpty(printSetItems.getPrintData())) {
        iterator.remove();
      }
    }
    return localTask;
  }

  /**
   * 过滤出连接本地设备的打印任务
   */
  public static List<PrintSetItems> filterLocalDeviceTask(List<PrintSetItems> task) {
    return filterPrinterTask(task, "Local");
  }

  /**
   * 过滤出本地连接
   */
  public static List<PrintSetItems> filterLocalTask(List<PrintSetItems> task) {
    return filterPrinterTask(task, "Local");
  }

  /**
   * 过滤出蓝牙连接
   */
  public static List<PrintSetItems> filterBluetoothTask(List<PrintSetItems> task) {
    return filterPrinterTask(task, "Bluetooth");
  }

  public static List<PrintSetItems> filterPrinterTask(List<PrintSetItems> task, String... type) {
    // The accepted types go into a set for lookup; a null task list yields an empty list rather
    // than null.
    Set<String> portTypes = new HashSet<>(Arrays.asList(type));
    List<PrintSetItems> filterTask = new ArrayList<>();
    if (task != null) {
      for (PrintSetItems setItems : task) {
        if (portTypes.contains(setItems.getPortType())) {
          filterTask.add(setItems);
        }
      }
    }
    return filterTask;
  }

}
