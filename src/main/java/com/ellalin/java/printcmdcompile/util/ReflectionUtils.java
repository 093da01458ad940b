/*
 * Fills a bean property by name from a string value. It finds the property's getter and setter,
 * converts the value to the getter's return type, and calls the setter; any failure inside that
 * lookup and call is silently ignored.
 */
package com.ellalin.java.printcmdcompile.util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 反射工具类
 *
 */

public class ReflectionUtils {


    public static void setBeanAttr(Object obj, String attr, Object value) {
        // attr must be non-empty and non-null, because this runs outside the try block and throws
        // there; "price" becomes "Price", giving getPrice and setPrice.
        String setMethodName = attr.substring(0, 1).toUpperCase() + attr.substring(1);
        try {
            Method getMethod = obj.getClass().getMethod("get" + setMethodName);
            // The setter is looked up by the getter's return type, so a property whose getter
            // starts with "is", or that has no matching setter, is skipped without error.
            Method setMethod = obj.getClass().getMethod("set" + setMethodName, getMethod.getReturnType());
            // 将类型为rawData类型转换为目标类型
            Object rawData = converseType(value, getMethod.getReturnType());
            setMethod.invoke(obj, rawData);
        } catch (Exception e) {
        }
    }


    /**
     * String ===> 目标数据类型
     */
    public static Object converseType(Object obj, Class<?> target) {
        // Only a declared type of exactly java.util.List is wrapped, as a one-element list. Any
        // other target requires obj to be a String, otherwise the cast throws ClassCastException.
        String listName = "java.util.List";
        if (listName.equals(target.getName())) {
            return Arrays.asList(obj);
        }

        String val = (String) obj;
        if (String.class.equals(target)) {
            return val; // 不需要强制转换类型，本身就是String
        } else if (boolean.class.equals(target) || Boolean.class.equals(target)) {
            return Boolean.parseBoolean(val);
        } else if (byte.class.equals(target) || Byte.class.equals(target)) {
            return Byte.parseByte(val);
        } else if (short.class.equals(target) || Short.class.equals(target)) {
            return Short.valueOf(val);
        } else if (int.class.equals(target) || Integer.class.equals(target)) {
            return Integer.parseInt(val);
        } else if (long.class.equals(target) || Long.class.equals(target)) {
            return Long.parseLong(val);
        } else if (float.class.equals(target) || Float.class.equals(target)) {
            return Float.parseFloat(val);
        } else if (double.class.equals(target) || Double.class.equals(target) || Number.class.equals(target)) {
            return Double.parseDouble(val);
        } else if (BigDecimal.class.equals(target)) {
            return new BigDecimal(val);
        }
        // A target type not listed above receives the original string.
        return val;
    }


    /**
     * 判断是否为 java 自带的类(由引导类加载器加载)
     */
    public static boolean isJavaClass(Class<?> c) {
        // Core platform classes and primitive types report a null class loader because the
        // bootstrap loader loads them.
        return c != null && c.getClassLoader() == null;
    }
}
