/*
 * Holds one process-wide filter of URL key strings, created lazily on the first getInstance call,
 * so keys added through it are visible to every later contains check.
 */
package com.ellalin.android.componentlib.dataservice.filter;

/**
 * url 的 key 放到该 filter 里面
 */
public class WebKeyFilter extends AbstractFilter<String> {

    /**
     * 懒汉式单例（双重检查锁）
     */
    private static volatile WebKeyFilter sWebLogKeyFilter = null;

    public static WebKeyFilter getInstance() {
        if (sWebLogKeyFilter == null) {
            // Re-checking null while holding the class lock keeps concurrent first callers from
            // building two separate instances.
            synchronized (WebKeyFilter.class) {
                if (sWebLogKeyFilter == null) {
                    sWebLogKeyFilter = new WebKeyFilter();
                }
            }
        }

        return sWebLogKeyFilter;
    }
}
