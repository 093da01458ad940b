/*
 * Keeps a set of values and answers membership checks on it; subclasses fix the element type, and
 * add returns the filter so calls can be chained.
 */
package com.ellalin.android.componentlib.dataservice.filter;

import java.util.HashSet;
import java.util.Set;

/**
 * 抽象过滤器
 */

public abstract class AbstractFilter<T> {
    /**
     * 过滤截断值集合
     */
    private Set<T> mFilterSet = new HashSet<>();

    public AbstractFilter add(T value) {
        mFilterSet.add(value);
        return this;
    }

    public boolean contains(T value) {
        return mFilterSet.contains(value);
    }
}
