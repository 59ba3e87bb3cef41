/*
 * Stand-in for the maker's com.cn21.common.util.ReflectUtils (com.cn21.android.util.ReflectionHelper
 * extends it): calls a method, hidden ones too, by name.
 */
package com.cn21.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Calls the method of obj's class (or a superclass) with this name and as many parameters as
     * args holds (null = none), and returns what it returns.
     */
    public static Object invokeMethod(Object obj, String name, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(obj, args == null ? new Object[0] : args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + count + " parameters in " + obj.getClass());
    }
}
