/*
 * Converts objects between types through a GsonUtils JSON round trip, so fields match by their
 * JSON names; the Type overload handles generic targets.
 */
package com.ellalin.desktop.utils;

import com.ellalin.android.common.utils.GsonUtils;

import java.lang.reflect.Type;

public class ConvertUtils {

    public static <T> T convert(Object obj, Type clz) {
        return GsonUtils.fromJson(GsonUtils.toJson(obj), clz, false);
    }

    public static <T> T convert(Object obj, Class<T> clz) {
        return GsonUtils.fromJson(GsonUtils.toJson(obj), clz, false);
    }

}
