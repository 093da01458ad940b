/*
 * Holds one process-wide filter of URL code strings, created lazily on the first getInstance call,
 * so values added through it are seen by every later contains check.
 */
package com.ellalin.android.componentlib.dataservice.filter;

/**
 * url 的 code 放到该 filter 里面
 */
public class WebCodeFilter extends AbstractFilter<String> {

    /**
     * 懒汉式单例（双重检查锁）
     */
    private static volatile WebCodeFilter sWebCodeFilter = null;

    public static WebCodeFilter getInstance() {
        if (sWebCodeFilter == null) {
            // The second null check inside the lock, together with the volatile field, stops two
            // racing first calls from each creating an instance.
            synchronized (WebCodeFilter.class) {
                if (sWebCodeFilter == null) {
                    sWebCodeFilter = new WebCodeFilter();
                }
            }
        }

        return sWebCodeFilter;
    }
}
