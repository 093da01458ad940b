/*
 * Describes one poll job, made through Builder. It holds a WorkSpec (id, interval, initial delay,
 * input), the Worker class, an optional group tag and an interval policy. The Builder creates a
 * random id once in its constructor and converts every duration to milliseconds. PollManagerImp
 * reads the id to detect an existing job and the tag to pick a group, and hands the WorkSpec to
 * the wrapper.
 */
package com.ellalin.android.poll;

import androidx.annotation.NonNull;

import com.ellalin.android.poll.enumerate.IntervalPolicy;
import com.ellalin.android.poll.work.WorkData;
import com.ellalin.android.poll.work.WorkSpec;
import com.ellalin.android.poll.work.Worker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PollRequest {

    private WorkSpec mWorkSpec;
    private Class<? extends Worker> mWorkClass;
    private String mTag;
    private IntervalPolicy mIntervalPolicy;

    /**
     * Fields are copied by reference, so every request built from the same Builder shares one
     * WorkSpec and the same id, and later setter calls on that Builder change it.
     */
    private PollRequest (Builder builder) {
        this.mWorkSpec = builder.mWorkSpec;
        this.mWorkClass = builder.mWorkClass;
        this.mTag = builder.mTag;
        this.mIntervalPolicy = builder.mIntervalPolicy;
    }

    /**
     * 获取任务实例ID
     * @return
     */
    public String getID(){
        // The random id from the Builder constructor. enqueue uses it to find a job already
        // registered.
        return mWorkSpec.id;
    }

    /**
     * 获取分组Tag
     * @return
     */
    public String getTag(){
        // Null when setTag was never called; the manager then puts the job in its default group.
        return mTag;
    }

    /**
     * 获取Worker实现类
     * @return
     */
    public Class<? extends Worker> getWorkClass(){
        return mWorkClass;
    }

    /**
     * 获取任务间隔时间毫秒
     * @return
     */
    public long getIntervalDuration(){
        // Already converted to milliseconds by the Builder.
        return mWorkSpec.intervalDuration;
    }

    /**
     * 获取初始化延迟毫秒
     * @return
     */
    public long getInitialDelay(){
        return mWorkSpec.initialDelay;
    }

    /**
     * 获取任务实例
     * @return
     */
    public WorkSpec getWorkSpec() {
        return mWorkSpec;
    }

    /**
     * 获取任务调度间隔时间策略
     * @return
     */
    public IntervalPolicy getIntervalPolicy() {
        return mIntervalPolicy;
    }

    /**
     * 任务实例构建辅助类
     */
    public static final class Builder{

        /**
         * 每次执行定时任务时，都要对应这个实例。
         */
        WorkSpec mWorkSpec;

        /**
         * 定时要执行的任务
         */
        Class<? extends Worker> mWorkClass;

        /**
         * 用于区分不同任务的分组，同一个组的任务，在调用manager查询和取消时，可以同时取消
         */
        String mTag;

        /**
         * 用于标识定时任务的具体时间间隔策略
         */
        IntervalPolicy mIntervalPolicy = IntervalPolicy.FIXED_DELAY;


        /**
         * 构造任务器
         * @param worker 定时要执行的任务
         * @param intervalDuration 任务间隔时间
         * @param timeUnit 时间单位
         */
        public Builder(@NonNull Class<? extends Worker> worker, long intervalDuration, @NonNull TimeUnit timeUnit) {
            // The worker class is stored but not instantiated here. A fresh UUID gives each
            // Builder its own id.
            mWorkClass = worker;
            String id = UUID.randomUUID().toString();
            mWorkSpec = new WorkSpec(id);
            // For example, 5 with TimeUnit.SECONDS is stored as 5000.
            mWorkSpec.intervalDuration = timeUnit.toMillis(intervalDuration);
        }

        /**
         * 初始化延迟时间
         * @param initialDelay 初始化延迟时间
         * @param timeUnit 延迟时间的时间单位
         * @return
         */
        public Builder setInitialDelay(long initialDelay, @NonNull TimeUnit timeUnit) {
            // Overwrites the spec's delay in milliseconds; for example, 2 with TimeUnit.MINUTES
            // gives 120000.
            mWorkSpec.initialDelay = timeUnit.toMillis(initialDelay);
            return this;
        }

        /**
         * 指定tag分组
         * @param tag
         * @return
         */
        public Builder setTag(String tag) {
            // A null tag is accepted and sends the job to the manager's default group.
            mTag = tag;
            return this;
        }

        /**
         * 为Worker指定输入参数
         *
         * @param inputData The {@link WorkData} to use for the work
         * @return The current {@link Builder}
         */
        public final Builder setInputData(@NonNull WorkData inputData) {
            // 注意：这里所有的数据是引用关系，我们不会复制一份新的
            mWorkSpec.input = inputData;
            return this;
        }

        /**
         * 任务间隔当策略
         * @param intervalPolicy
         * @return
         */
        public Builder setIntervalPolicy(@NonNull IntervalPolicy intervalPolicy) {
            // Replaces the FIXED_DELAY default. The policy is read only when a new worker starts,
            // not when KEEP updates a running one.
            mIntervalPolicy = intervalPolicy;
            return this;
        }

        /**
         * 构建PollRequest
         * @return
         */
        public PollRequest build(){ return new PollRequest(this); }
    }
}
