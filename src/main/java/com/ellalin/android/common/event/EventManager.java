/*
 * Lazily created singleton that forwards register, unregister and post to the default EventBus.
 * Register and unregister check isRegistered first, so a second register or an unmatched
 * unregister is skipped.
 */
package com.ellalin.android.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局事件总线（EventBus 默认实例），订阅方法以 @Subscribe 标注
 */
public class EventManager {

    private static volatile EventManager sInstance;

    private EventManager() {
    }

    public static EventManager share() {
        // Double-checked locking; the field is volatile, so no thread can see a half-built
        // instance.
        if (sInstance == null) {
            synchronized (EventManager.class) {
                if (sInstance == null) {
                    sInstance = new EventManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 重复注册会被忽略
     */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
