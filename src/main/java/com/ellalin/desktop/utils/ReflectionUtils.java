package com.ellalin.desktop.utils;

import java.lang.reflect.Method;

/**
 * 反射工具类: looks up and calls methods that the compiled SDK may not expose. Failures give null
 * rather than an exception.
 */
public class ReflectionUtils {

    /**
     * The public method of that name and parameter types, or null when the class has none.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    /**
     * Calls the method on target with the arguments; returns its result, or null when the call
     * fails.
     */
    public static Object invokeMethod(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
