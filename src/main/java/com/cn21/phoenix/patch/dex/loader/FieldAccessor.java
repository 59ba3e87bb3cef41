/*
 * Reads or writes a field by reflection, making it accessible first, so private fields of other
 * classes can be reached.
 */
package com.cn21.phoenix.patch.dex.loader;

import java.lang.reflect.Field;

public class FieldAccessor {
    public static Object getField(Object thisObject, Class<?> clazzWithField, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField only finds fields declared on clazzWithField itself, so callers must
        // pass the declaring class; any other class throws NoSuchFieldException.
        Field field = clazzWithField.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(thisObject);
    }

    public static void setField(Object thisObject, Class<?> clazzWithField, String fieldName, Object fieldValue) throws IllegalAccessException, NoSuchFieldException {
        Field field = clazzWithField.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(thisObject, fieldValue);
    }
}
