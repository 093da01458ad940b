/*
 * Drives a scale through the AclasScale driver and turns its readings into onScaleResult calls.
 * init builds the driver listener before setup, because setup passes it to the AclasScale
 * constructor. Each setup first releases any open scale while keeping the page listeners, then
 * opens the port and starts reading. If setup fails, the half-opened scale is stopped, closed and
 * cleared.
 */
package com.ellalin.desktop.module.sales.ui.scale.device

import aclasdriver.AclasScale
import android.util.Log
import com.ellalin.android.common.scheduler.TaskScheduler
import java.io.File

class BestShapeScale(tag: String) : BaseScaleDevice(tag, "0") {
    private var scale: AclasScale? = null
    private var mode = 0
    private var m_strDeviceId = ""
    private var m_Data: AclasScale.St_Data? = null

    internal var listener: AclasScale.AclasScaleListener? = null

    init {
        // Must run before setup, otherwise the driver is created with a null listener.
        initListener()
        setup()
    }

    override val beforeID: String
        get() = if (scale != null) {
            scale!!.GetId() ?: ""
        } else {
            ""
        }

    override fun setup() {
        try {
            val file = File(serialPortAddress)
            // Closes any earlier driver but keeps the registered page listeners, because isClear
            // is false.
            onRelease(false)
            scale = AclasScale(file, mode, listener)
            scale!!.bLogFlag = true //set log flag
            scale!!.open()
            m_strDeviceId = scale!!.GetId()
            scale!!.StartRead()
        } catch (e: SecurityException) {
            runCatching { scale?.StopRead(); scale?.close() }
            scale = null
            e.printStackTrace()
        } catch (e: Exception) {
            runCatching { scale?.StopRead(); scale?.close() }
            scale = null
            e.printStackTrace()
        }
    }

    private fun initListener() {
        listener = object : AclasScale.AclasScaleListener {
            override fun OnError(code: Int) {
                connectError()
                if (code == -4) {
                    // The release is posted to the UI thread rather than run inside the driver
                    // callback.
                    TaskScheduler.runOnUIThread { onRelease(false) }
                }
            }

            override fun OnDataReceive(data: AclasScale.St_Data) {
                connectRight()
                // A status of -1 drops the reading: no callback fires, although the connection is
                // still marked as up.
                if (data.m_iStatus == -1) {
                    Log.d(TAG, "data error")
                    m_Data = null
                } else {
                    m_Data = data
                    // 非 g 单位按千克换算成克
                    var curWeight =
                        if (isG(data.m_strUnit)) {
                            data.m_fWeight.toString()
                        } else {
                            // Units other than g are multiplied by 1000, so a reading of 1.25
                            // becomes 1250 grams.
                            calculator.multiply(data.m_fWeight.toString(), 1000.toString())
                        }
                    ScaleHelper.handleDHWeight(curWeight, data.m_strUnit, localUnit).let {
                        onScaleResult(it,
                            ScaleHelper.handleDHOriginalWeight(
                                curWeight,
                                getBestShapeUnit(data.m_strUnit), localUnit), "", "")
                    }
                }
            }

            override fun OnReadTare(tare: Float, flag: Boolean) {}
        }
    }

    /**
     * 是否是g
     */
    fun isG(unit: String): Boolean = unit.trim() == "g"
    /**
     * Maps g to "-1" and any other unit to "0" for ScaleHelper.handleDHOriginalWeight.
     */
    fun getBestShapeUnit(unit: String) = if (unit.trim() == "g") "-1" else "0"

    override val iD: Int
        get() = 4

    override fun onRelease(isClear: Boolean) {
        connectError()

        if (isClear){
            super.cycle()
        }

        scale?.StopRead()
        scale?.close()
        scale = null
    }

}
