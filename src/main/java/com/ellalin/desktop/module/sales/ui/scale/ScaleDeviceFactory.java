/*
 * Keeps one shared scale device in a static field and hands it out by device ID. create reuses the
 * cached device when the ID matches and reruns its setup; otherwise it releases the old device and
 * builds a new one, and an unknown ID gets an empty device. The release methods post onRelease to
 * a Handler but leave the static field set.
 */
package com.ellalin.desktop.module.sales.ui.scale;

import android.os.Handler;

import com.ellalin.desktop.module.sales.ui.scale.device.BaseScaleDevice;
import com.ellalin.desktop.module.sales.ui.scale.device.BestShapeScale;
import com.ellalin.desktop.module.sales.ui.scale.device.BigHuaScale;
import com.ellalin.desktop.module.sales.ui.scale.device.EmptyScaleDevice;

/**
 * 称重设备工厂
 */

public class ScaleDeviceFactory {

    /**
     * The only cached instance, shared by every caller; it is assigned only in createChild and
     * never reset to null.
     */
    private static BaseScaleDevice baseScaleDevice;

    public static BaseScaleDevice create(String deviceName, int deviceID) {
        if (baseScaleDevice != null) {
            //需要释放原先的实例，重新创建
            if (baseScaleDevice.getID() != deviceID) {
                // For example, a cached ID 3 device and a request for ID 4 releases the first
                // device and builds a BestShapeScale in its place.
                baseScaleDevice.onRelease(true);
                createChild(deviceName, deviceID);
            } else {
                baseScaleDevice.setup();
            }

        } else {
            //创建称重设备对象
            createChild(deviceName, deviceID);
        }

        return baseScaleDevice;
    }

    private static void createChild(String deviceName, int deviceID) {
        //根据称重设备标识创建对应设备，未知标识使用空设备
        if (deviceID == 3) {
            baseScaleDevice = new BigHuaScale(deviceName);
        } else if (deviceID == 4) {
            baseScaleDevice = new BestShapeScale(deviceName);
        } else {
            baseScaleDevice = new EmptyScaleDevice(deviceName);
        }
    }

    public static void releaseDeviceBySwitch() {
        if (baseScaleDevice != null) {
            if (baseScaleDevice.getID() != 3) {     //非BigHua设备时释放资源
                final BaseScaleDevice device = baseScaleDevice;
                // Copying the device to a local makes the posted release target this instance. new
                // Handler() needs a Looper on the calling thread.
                new Handler().post(() -> device.onRelease(true));
            }
        }
    }

    public static void releaseBigHua() {
        // Delegates entirely, so the same skip for ID 3 applies here.
        releaseDeviceBySwitch();
    }
}
