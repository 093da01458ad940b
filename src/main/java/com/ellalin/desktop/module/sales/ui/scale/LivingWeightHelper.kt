/*
 * Decides when a live stream of scale readings has settled and reports each stage to an
 * OnResultListener. setup must supply the tolerance before the first start call. Each start stores
 * the reading, then either schedules a one-second recheck (stable reading, no settled weight yet)
 * or runs the counting filter in startLivingWeight. The fields mPreviousWeight,
 * mPreviousStableWeight, mConditionGroup and mAudioWeight carry state from one reading to the
 * next, and zero in mPreviousStableWeight means no settled weight. Success callbacks are launched
 * on the main thread through coroutines, so they run after start returns.
 */
package com.ellalin.desktop.module.sales.ui.scale

import android.os.Handler

import com.ellalin.android.common.calculate.Calculator
import com.ellalin.desktop.module.sales.ui.scale.device.CommonWeighResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.abs

class LivingWeightHelper() {
    companion object {
        /**
         * Number of in-tolerance readings collected before the next in-tolerance reading confirms
         * a weight, so confirmation takes seven such readings in a row.
         */
        const val MIN_COUNT = 6
        const val DEFAULT_ZERO = 0f
        const val DELAY_TIME = 1000L //延迟1s后判断当前重量是否与上次重量相同
    }
    //设置重量误差值
    private var mConditionValue: Float? = null
    //用来存储稳定重量
    private  var mPreviousStableWeight = DEFAULT_ZERO
    //用来存储条件组
    private val mConditionGroup = ArrayList<Float>(10)
    //上次播放音效时的重量
    private var mAudioWeight = DEFAULT_ZERO
    //临时存储上次重量可能是不稳定的重量
    private var mPreviousWeight = DEFAULT_ZERO
    //模糊条件次数
    private val mConditionCount = MIN_COUNT
    //重量结果
    private lateinit var mWeightResult: CommonWeighResult
    //重量回调接口
    private var mOnResultListener: OnResultListener? = null
    //延迟任务处理器
    private val mHandler by lazy { Handler() }
    //计算处理类
    private val mCalculator by lazy { Calculator.share() }

    /**
     * 设置条件值
     */
    fun setup(conditionValue: Float) {
        // Readings whose change stays below this value, in absolute terms, count as steady.
        mConditionValue = conditionValue
    }

    /**
     * 开始动态称重
     * 当前重量稳定且之前记录的稳定重量为零
     *      清空条件组，延迟1s,然后判断是否还为稳定状态且上次重量(不稳定下重量记录)和当前重量是否相同,且之前没有播放此处重量,
     *          切回主线程调用onSuccess回调
     * 否则
     *      进行条件判断重量
     */
    fun start(weightResult: CommonWeighResult, isViewAttached: Boolean) {
        // setup must run first; getConditionValue relies on this check.
        if (mConditionValue == null) {
            throw NullPointerException("重量误差值与金额不能为空")
        }
        //设置数据
        setData(weightResult)
        //通知比较当前重量与稳定重量
        mOnResultListener?.compareWithStableWeight(
            isPreviousStableWeightEqualsZero(),
            mWeightResult
        )
        // For a stable reading with no stable weight recorded, the code confirms after DELAY_TIME
        // instead of counting samples. mPreviousWeight is updated on this path too, so a load that
        // settles at a weight other than its last unsettled reading is still confirmed.
        if (weightResult.isStable() && isPreviousStableWeightEqualsZero()) {
            //清空条件组
            mConditionGroup.clear()
            //当前重量作为上次重量
            mPreviousWeight = mWeightResult.getNetWeight()
            //延迟检测
            mHandler.postDelayed({
                //当前重量是否为稳定状态且上次重量和当前重量是否相同,且之前没有播放此处重量
                val isConditionSuccess =
                    mWeightResult.isStable() && mPreviousWeight == mWeightResult.getNetWeight()
                // Both weights are read when the task runs, so they reflect whatever the latest
                // start call stored. mAudioWeight stops a second onSuccess for the same weight,
                // and isViewAttached is the value passed to the call that posted the task.
                if (isConditionSuccess && mAudioWeight != mPreviousWeight && isViewAttached) {
                    //记录上次播放的重量
                    mAudioWeight = mPreviousWeight
                    //切换到主线程播放成功音效
                    runOnUiThread {
                        mOnResultListener?.onSuccess(mWeightResult)
                    }
                }
            }, DELAY_TIME)
        } else {
            // Runs before mPreviousWeight is updated, so the filter compares this reading with the
            // one before it.
            startLivingWeight()
            //当前重量作为上次重量
            mPreviousWeight = mWeightResult.getNetWeight()
        }
    }

    /**
     * 动态称重
     */
    private  fun startLivingWeight() {
        //与上次称重作差
        val weightDifference = mCalculator.subtract(
            mWeightResult.getNetWeight().toString(),
            mPreviousWeight.toString()
        )
        //判断上次稳定重量是否为0
        if (isPreviousStableWeightEqualsZero()) {
            //判断称重绝对值是否小于误差值
            if (!(abs(weightDifference.toFloat()) < getConditionValue())) {
                //不能满足条件 清除条件组并且将稳定重量置0
                mConditionGroup.clear()
                // Already zero on this branch; with the group cleared, counting restarts from the
                // next reading.
                mPreviousStableWeight = DEFAULT_ZERO
                mOnResultListener?.notReachCondition(mWeightResult.getNetWeight())
            //已经满足条件
            } else {
                //判断当前条件组大小是否小于最小条件次数
                if (mConditionGroup.size < mConditionCount) {
                    //不满足条件发送警示
                    mConditionGroup.add(weightDifference.toFloat())
                    // Example with tolerance 0.01: readings 1.000 then 1.004 give a difference of
                    // 0.004, which is stored. Six stored differences let the seventh close reading
                    // record the weight, while a jump of 0.02 empties the group and restarts the
                    // count.
                    mOnResultListener?.notReachCondition(mWeightResult.getNetWeight())
                //判断当前条件组是否满足条件
                } else if (mConditionGroup.size == mConditionCount) {
                    //记录稳定重量
                    mPreviousStableWeight = mWeightResult.getNetWeight()
                    //通知更新view
                    mOnResultListener?.notifySuccessView(mWeightResult)
                    //切回主线程播放成功音效
                    runOnUiThread {
                        //清空条件组
                        mConditionGroup.clear()
                        //通知声音播放
                        mOnResultListener?.onSuccess(mWeightResult)
                    }
                }
            }
            //通知更新View
            mOnResultListener?.refreshViewNotInStable(mWeightResult)
        } else {
            //计算稳定重量与当前重量作差值
            val weightSubtractDifference = mCalculator.subtract(
                    mPreviousStableWeight.toString(),
                    mWeightResult.getNetWeight().toString()
            )
            //判断称重绝对值是否小于误差值
            if (!(abs(weightSubtractDifference.toFloat()) < getConditionValue())) {
                //不能满足条件，清除条件组并且将稳定重量置0
                mConditionGroup.clear()
                // Readings within tolerance of the settled weight trigger no callbacks at all.
                // This branch is reached when the reading has drifted at least the tolerance away,
                // e.g. settled 1.000, tolerance 0.01, now 1.015. Clearing the settled weight sends
                // the next readings back through the counting filter or the delayed recheck.
                mPreviousStableWeight = DEFAULT_ZERO
                mOnResultListener?.notReachCondition(mWeightResult.getNetWeight())
                //通知更新View
                mOnResultListener?.refreshViewNotInStable(mWeightResult)
            }
        }

    }
    /**
     * 获取条件误差值
     */
    private  fun getConditionValue(): Float {
        // Non-null once the check at the top of start has passed.
        return mConditionValue!!
    }
    /**
     * kotlin协程切换线程的方法
     */
     fun runOnUiThread(method: () -> Unit) {
        // Launches on Dispatchers.Main, which posts method instead of running it inline. The
        // clearing of mConditionGroup in the success path is deferred the same way.
        GlobalScope.launch(Dispatchers.Main) {
            method()
        }
    }

    /**
     * 存储当前获取到的重量
     */
    fun setData(weightResult: CommonWeighResult) {
        // Replaces the reading that a pending delayed check will read.
        mWeightResult = weightResult
    }

    /**
     * 注册监听
     */
    fun setOnResultListener(onResultListener: OnResultListener) {
        mOnResultListener = onResultListener
    }

    /**
     * 判断之前记录的稳定重量是否为零
     */
    private  fun isPreviousStableWeightEqualsZero() = mPreviousStableWeight == DEFAULT_ZERO

    /**
     * 声明回调接口
     */
    interface OnResultListener {
        /**
         * 比较重量与稳定重量
         * @param previousStableWeightIsZero 之前记录的稳定重量是否为零
         * @param weightResult 当前重量
         */
        fun compareWithStableWeight(previousStableWeightIsZero: Boolean, weightResult: CommonWeighResult)

        /**
         * 不满足误差值的筛选规则
         */
        fun notReachCondition(netWeight: Float)

        /**
         * 提前通知刷新界面
         */
        fun notifySuccessView(weightResult: CommonWeighResult)

        /**
         * 满足误差值的筛选规则
         */
        fun onSuccess(weightResult: CommonWeighResult)
        /**
         * 处于稳定状态的刷新view
         */
        fun refreshViewInStable(weightResult: CommonWeighResult)

        /**
         * 未处于稳定状态的刷新view
         */
        fun refreshViewNotInStable(weightResult: CommonWeighResult)
    }
}
