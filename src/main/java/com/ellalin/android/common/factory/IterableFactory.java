/*
 * Static helpers turn a collection into text or into another list, one element at a time, through
 * a callback the caller supplies. joinToString and toStringArray map each element to a String
 * through CallBack, while convert uses ConvertCallBack for any result type; no state is kept
 * between calls.
 */
package com.ellalin.android.common.factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IterableFactory {

    public interface CallBack<T> {
        String convert(T value);
    }

    /**
     * A null iterable returns null and an empty one returns ""; otherwise the separator goes only
     * between elements, so [1, 2, 3] joined with ", " gives "1, 2, 3".
     */
    public static <T> String joinToString(Iterable<T> iterable, CharSequence separator, final CallBack<T> callBack) {
        if (iterable == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        Iterator<T> iterator = iterable.iterator();
        if (iterator.hasNext()) {
            s.append(callBack.convert(iterator.next()));
            while (iterator.hasNext()) {
                s.append(separator).append(callBack.convert(iterator.next()));
            }
        }
        return s.toString();
    }


    public static <T> String[] toStringArray(Collection<T> collection, CallBack<T> callBack) {
        if (collection == null) {
            return null;
        }
        String[] result = new String[collection.size()];
        int i = 0;
        for (T t : collection) {
            result[i] = callBack.convert(t);
            ++i;
        }
        return result;
    }


    public interface ConvertCallBack<T, R> {
        R convert(T value);
    }

    /**
     * A null input yields Collections.emptyList(), which rejects add, while any other input yields
     * a new ArrayList in iteration order.
     */
    public static <T, R> List<R> convert(Collection<T> collections, ConvertCallBack<T, R> callBack) {
        if (collections == null) {
            return Collections.emptyList();
        }
        List<R> result = new ArrayList<>(collections.size());
        for (T t : collections) {
            result.add(callBack.convert(t));
        }
        return result;
    }

}
