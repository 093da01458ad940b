/*
 * Splits a list into consecutive chunks of a fixed size.
 */
package com.ellalin.android.common.factory;

import java.util.ArrayList;
import java.util.List;

public class ListFactory {

    public static <T> List<List<T>> splitList(List<T> list, int size) {
        int listSize = list.size();
        // Ceiling division with size at least 1: 10 items with size 3 give 4 pages, [0,3), [3,6),
        // [6,9) and [9,10), each a subList view of the input.
        int page = (listSize + (size - 1)) / size;
        List<List<T>> listArray = new ArrayList<List<T>>(page);
        for (int i = 0; i < page; i++) {
            int start = i * size;
            int end = (i + 1) * size;
            if (end > listSize) {
                end = listSize;
            }
            listArray.add(list.subList(start, end));
        }
        return listArray;
    }

}
