/*
 * Reads a scale over a serial port at 9600 baud and turns each text frame into an onScaleResult
 * call. Incoming bytes build up in resBuilder until a "\n\r" terminator arrives. Every complete
 * frame is then parsed, and the unfinished tail is kept for the next chunk. A frame must split
 * into exactly three fields (weight, price and total), or it is ignored.
 */
package com.ellalin.desktop.module.sales.ui.scale.device

import com.kongqw.serialportlibrary.SerialPortManager
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener
import java.io.File

class BigHuaScale(tag: String) : BaseScaleDevice(tag, "0") {

    // 创建SerialPortManager 示例
    private val serialPortManager = SerialPortManager()
    private var resBuilder = StringBuilder()

    init {
        // Runs after serialPortManager and resBuilder are initialized, because the property
        // initializers above run first.
        setup()
    }

    override fun setup() {
        // 打开串口
        serialPortManager.openSerialPort(File(serialPortAddress), 9600)
        // 监听串口数据
        serialPortManager.setOnSerialPortDataListener(object : OnSerialPortDataListener {

            override fun onDataReceived(bytes: ByteArray) {
                connectRight()
                resBuilder.append(String(bytes))
                if (resBuilder.contains("\n\r")) {
                    val parts = resBuilder.split("\n\r")
                    parts.dropLast(1).forEach {
                        string ->
                            string.trim().replace("( )+".toRegex(), ",").split(",").let {
                                // Runs of spaces become single commas, so "  1.250  12.00  15.00"
                                // gives ["1.250","12.00","15.00"]. Any other field count skips the
                                // frame.
                                if (it.size == 3) {
                                    it[0].let { weight ->
                                        onScaleResult(
                                            ScaleHelper.handleDHWeight(weight, "0", localUnit),
                                            ScaleHelper.handleDHOriginalWeight(weight, "0", localUnit),
                                            it[1],
                                            it[2])
                                    }
                                }
                            }
                    }
                    // The buffer keeps only the text after the last terminator.
                    resBuilder = StringBuilder(parts.last())
                }
            }

            override fun onDataSent(bytes: ByteArray) {
                String(bytes)
                connectError()
            }
        })
    }




    override fun onRelease(isClear: Boolean) {
        if (isClear) {
            super.cycle()
        }

        connectError()

        // 关闭串口
        serialPortManager.closeSerialPort()
        // Drops any partial frame so it is not joined to data from the next session.
        resBuilder.clear()
    }


    override val iD: Int
        get() = 3
}
