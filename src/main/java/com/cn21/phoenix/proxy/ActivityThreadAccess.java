/*
 * Looks up android.app.ActivityThread by reflection and caches both the class and the object its
 * static currentActivityThread() returns, so later callers reuse one lookup.
 */
package com.cn21.phoenix.proxy;

import java.lang.reflect.InvocationTargetException;

public class ActivityThreadAccess {

    private static Object cachedActivityThread;
    private static Class cachedActivityThreadClass;

    public static final synchronized Object currentActivityThread()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A null result is not cached, so the reflective call repeats on the next request until it
        // yields an object.
        if (cachedActivityThread == null) {
            cachedActivityThread = MethodInvoker.invokeStatic(
                    activityThreadClass(), "currentActivityThread", new Object[0]);
        }
        return cachedActivityThread;
    }

    public static final Class activityThreadClass() throws ClassNotFoundException {
        if (cachedActivityThreadClass == null) {
            cachedActivityThreadClass = Class.forName("android.app.ActivityThread");
        }
        return cachedActivityThreadClass;
    }

}
