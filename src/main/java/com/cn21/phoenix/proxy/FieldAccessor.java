package com.cn21.phoenix.proxy;

import java.lang.reflect.Field;

/**
 * Reflective field access that looks through the class and its superclasses.
 */
public class FieldAccessor {

    /** The field named fieldName in cls or a superclass; with force it is made accessible. */
    public static Field getDeclaredField(Class<?> cls, String fieldName, boolean force) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (force) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + cls);
    }

    public static Object getField(Object target, String fieldName, boolean force) throws IllegalAccessException {
        return getDeclaredField(target.getClass(), fieldName, force).get(target);
    }

    public static void setField(Object target, String fieldName, Object value) throws IllegalAccessException {
        getDeclaredField(target.getClass(), fieldName, true).set(target, value);
    }

    public static void setStaticField(Class<?> cls, String fieldName, Object value) throws IllegalAccessException {
        getDeclaredField(cls, fieldName, true).set(null, value);
    }
}
