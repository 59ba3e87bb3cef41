package com.cn21.phoenix.proxy;

/**
 * Array helpers for the reflective invoker and the type matcher.
 */
public class ArrayUtils {
    public static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static Object[] nullToEmptyArgs(Object[] args) {
        return args == null || args.length == 0 ? EMPTY_OBJECTS : args;
    }

    public static Class<?>[] nullToEmptyClasses(Class<?>[] classes) {
        return classes == null || classes.length == 0 ? EMPTY_CLASSES : classes;
    }

    /** The runtime class of each argument; a null argument gives a null type. */
    public static Class<?>[] getArgTypes(Object[] args) {
        if (args == null || args.length == 0) {
            return EMPTY_CLASSES;
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    /** True when both arrays have the same length; null counts as empty. */
    public static boolean argsMatch(Class<?>[] first, Class<?>[] second) {
        int a = first == null ? 0 : first.length;
        int b = second == null ? 0 : second.length;
        return a == b;
    }
}
