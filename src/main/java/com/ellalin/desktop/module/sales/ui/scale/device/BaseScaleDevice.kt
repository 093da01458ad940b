/*
 * Holds the shared state of a weighing scale: a connection flag, the current and previous weight
 * strings, and a set of listeners keyed by tag. Subclasses parse their device's output and call
 * onScaleResult. That call moves the current weight into the previous slot, then passes the
 * reading to every listener in the order the listeners were first added. The stability, zero and
 * net-weight checks all read the weight stored by the latest onScaleResult call. cycle empties the
 * listener set, and each subclass's onRelease decides whether to call it.
 */
package com.ellalin.desktop.module.sales.ui.scale.device

import com.ellalin.android.common.calculate.Calculator

abstract class BaseScaleDevice(
    private val tag: String,
    unit: String
) {
    /**
     * 连接状态，默认未连接
     */
    var connectStatus: Boolean = false
        private set

    open fun connectError() {
        connectStatus = false
    }

    open fun connectRight() {
        connectStatus = true
    }

    fun onScaleResult(
        convertWeight: String,
        basicWeight: String,
        price: String,
        total: String
    ) {

        // 处理上一次的重量
        if (mCurWeight.isNotEmpty()) {
            // An empty weight is never moved into the previous slot, so that slot keeps the last
            // real reading.
            mPreviousWeight = mCurWeight
        }
        // 设置新的重量
        mCurWeight = convertWeight

        val it = mOnScaleCallbackMap.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            entry.value.onScaleResult(
                convertWeight,
                basicWeight,
                price,
                total
            )
        }
    }

    val TAG: String = javaClass.getSimpleName()

    /**
     * 稳定状态。如果以前的重量与当前的一样，则认为稳定，否则认为不稳定，可能不准确。
     */
    open val isStable: Boolean
        get() = mPreviousWeight == mCurWeight

    protected val calculator: Calculator by lazy { Calculator.share() }

    /**
     * 是否零重量
     */
    open val isZero: Boolean
        get() = calculator.compareTo(mCurWeight, number(0)) == 0

    /**
     * 是否是有意义的重量
     */
    val isNetWeight: Boolean
        get() = mCurWeight.isNotEmpty() &&
                !mCurWeight.startsWith("-") &&
                calculator.compareTo(mCurWeight, 0.toString()) != 0

    /**
     * Turns an Int into its decimal string, so isZero compares against number(0), which is "0".
     */
    private val number = Int::toString

    private var mCurWeight = ""

    var localUnit: String = ""

    private var mPreviousWeight = ""

    var serialPortAddress = "/dev/ttyUSER0"

    open fun setup() {}

    /**
     * 重量显示在页面监听
     */
    private val mOnScaleCallbackMap = LinkedHashMap<String, OnDataReceivedListener>()

    /**
     * Adding under a tag that is already present replaces that listener but keeps its original
     * place in the notification order.
     */
    fun addOnDataReceivedListener(tag: String, c: OnDataReceivedListener) {
        this.mOnScaleCallbackMap[tag] = c
    }

    interface OnDataReceivedListener {
        /**
         * 当称重完成会调用该方法。
         *
         * @param convertWeight 格式化后的完整有效的重量。如 0.000
         * @param price 单价
         * @param total 总金额
         */
        fun onScaleResult(
            convertWeight: String,
            basicWeight: String,
            price: String,
            total: String
        )

        fun getUnit(unit: String)
    }

    open val beforeID: String
        get() = ""

    /**
     * Return the type ID of the scale.
     *
     * @return the type ID of the scale
     */
    abstract val iD: Int

    /**
     * Removes every listener. Subclasses call this from onRelease only when isClear is true.
     */
    @Synchronized
    protected fun cycle() {
        this.mOnScaleCallbackMap.clear()
    }

    abstract fun onRelease(isClear: Boolean)
}
