/*
 * Builds maps from lists keyed by a callback, or groups a collection into lists that share a key.
 * The MapKey form delegates to the callback form by reading each element's own key, and the
 * groupBy methods fill a map the caller passes in rather than returning one.
 */
package com.ellalin.android.common.factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class List2MapFactory {

    public interface MapKey<K> {
        K getKey();
    }

    public interface List2MapCallback<K, V> {
        K getKey(V v);
    }

    public interface CallBack<T, R> {
        R groupId(T v);

        List<T> newInstance();
    }


    public static <K, V extends MapKey<K>> Map<K, V> convert(List<V> vs) {
        return convert(vs, new List2MapCallback<K, V>() {
            @Override
            public K getKey(V v) {
                return v.getKey();
            }
        });
    }

    /**
     * Null elements are skipped, and a null or empty list or a null callback gives an empty
     * HashMap; when two elements share a key the later one replaces the earlier.
     */
    public static <K, V> Map<K, V> convert(List<V> vs, List2MapCallback<K, V> callback) {
        Map<K, V> map = new HashMap<>();
        if (vs == null || vs.isEmpty() || callback == null) {
            return map;
        }
        for (V v : vs) {
            if (v == null) {
                continue;
            }
            K key = callback.getKey(v);
            map.put(key, v);
        }
        return map;
    }

    /**
     * Works like convert but with a LinkedHashMap, so keys keep the order they were first seen; a
     * repeated key keeps its first position but holds the last element.
     */
    public static <K, V> Map<K, V> convertLinkedMap(List<V> vs, List2MapCallback<K, V> callback) {
        Map<K, V> map = new LinkedHashMap<>();
        if (vs == null || vs.isEmpty() || callback == null) {
            return map;
        }
        for (V v : vs) {
            if (v == null) {
                continue;
            }
            K key = callback.getKey(v);
            map.put(key, v);
        }
        return map;
    }


    /**
     * Appends to any lists already in result, so those lists must accept add; keys not yet present
     * get a fresh ArrayList.
     */
    public static <T, R> void groupBy(Map<R, List<T>> result, Collection<T> ts, List2MapCallback<R, T> callback) {
        if (result == null || ts == null) {
            return;
        }
        for (T t : ts) {
            R id = callback.getKey(t);
            if (result.containsKey(id)) {
                result.get(id).add(t);
            } else {
                List<T> list = new ArrayList<>();
                list.add(t);
                result.put(id, list);
            }
        }
    }

    public static <T, R> void groupBy(Map<R, List<T>> result, Collection<T> ts, CallBack<T, R> callback) {
        if (result == null || ts == null) {
            return;
        }
        for (T t : ts) {
            R id = callback.groupId(t);
            if (result.containsKey(id)) {
                result.get(id).add(t);
            } else {
                // Each new group takes its list from the callback, so the caller chooses the list
                // type.
                List<T> list = callback.newInstance();
                list.add(t);
                result.put(id, list);
            }
        }
    }

}
