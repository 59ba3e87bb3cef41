/*
 * Calls static or instance methods by name through reflection. The invoke entry points either
 * derive parameter types from the arguments via ArrayUtils or take them explicitly, and replace
 * null arrays with empty ones. They then ask findMethod for a target, open it and invoke it,
 * turning a failed lookup into NoSuchMethodException. findMethod tries an exact declared signature
 * first and otherwise picks the cheapest compatible overload by TypeMatcher's rules. The private
 * helpers search interfaces, then superclasses, for an exact signature.
 */
package com.cn21.phoenix.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {

    public static Object invokeStatic(Class clazz, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] safeArgs = ArrayUtils.nullToEmptyArgs(args);
        Class[] argTypes = ArrayUtils.getArgTypes(safeArgs);
        return invokeStaticWithTypes(clazz, methodName, safeArgs, argTypes);
    }

    public static Object invokeStaticWithTypes(Class clazz, String methodName, Object[] args, Class<?>[] parameterTypes) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class[] safeTypes = ArrayUtils.nullToEmptyClasses(parameterTypes);
        Object[] safeArgs = ArrayUtils.nullToEmptyArgs(args);
        // The search starts at clazz itself and moves up through its superclasses.
        Method method = findMethod(clazz, methodName, safeTypes);
        if (method == null) {
            throw new NoSuchMethodException("No such accessible method: " + methodName + "() on object: " + clazz.getName());
        } else {
            // Needed beyond findMethod's own check, which opens only public members of
            // package-private classes; private and protected targets are opened here.
            method.setAccessible(true);
            return method.invoke(null, safeArgs);
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method found;
        try {
            // Exact match only, and only among methods declared directly on clazz; inherited
            // methods reach the fallback below.
            found = clazz.getDeclaredMethod(methodName, parameterTypes);
            TypeMatcher.forceAccessible(found);
            return found;
        } catch (NoSuchMethodException e) {
            found = null;
            // Walk up the hierarchy looking for a method whose parameters accept the given types.
            for (; clazz != null; clazz = clazz.getSuperclass()) {
                Method[] declaredMethods = clazz.getDeclaredMethods();
                int length = declaredMethods.length;
                int i = 0;
                while (i < length) {
                    Method method = declaredMethods[i];
                    // found always holds the best candidate so far: a non-matching method, or one
                    // whose conversion cost is not lower, is swapped back for found before the
                    // assignment below, so ties keep the earlier method. Example: for requested
                    // (Integer), foo(long) costs about 0.2 (unbox, then one widening step) and
                    // foo(Object) costs 2 (Integer to Number to Object), so foo(long) wins.
                    if (method.getName().equals(methodName) && TypeMatcher.isParameterListCompatible(parameterTypes, method.getParameterTypes(), true)) {
                        if (found != null && TypeMatcher.compareMethodSpecificity(method.getParameterTypes(), found.getParameterTypes(), parameterTypes) >= 0) {
                            method = found;
                        }
                    } else {
                        method = found;
                    }
                    i++;
                    found = method;
                }
                // Stops at the first class in the hierarchy that has any compatible method, even
                // if a superclass declares a cheaper one.
                if (found != null) {
                    break;
                }
            }
            if (found != null) {
                TypeMatcher.forceAccessible(found);
            }
            return found;
        }
    }

    public static Object invokeInstance(Object object, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] safeArgs = ArrayUtils.nullToEmptyArgs(args);
        Class[] argTypes = ArrayUtils.getArgTypes(safeArgs);
        return invokeInstanceWithTypes(object, methodName, safeArgs, argTypes);
    }

    public static Object invokeInstanceWithTypes(Object object, String methodName, Object[] args, Class<?>[] parameterTypes) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class[] safeTypes = ArrayUtils.nullToEmptyClasses(parameterTypes);
        Object[] safeArgs = ArrayUtils.nullToEmptyArgs(args);
        // Uses the runtime class, so methods of subclasses are found; a null object fails here
        // with NullPointerException.
        Method method = findMethod(object.getClass(), methodName, safeTypes);
        if (method == null) {
            throw new NoSuchMethodException("No such accessible method: " + methodName + "() on object: " + object.getClass().getName());
        } else {
            method.setAccessible(true);
            return method.invoke(object, safeArgs);
        }
    }

    /**
     * Walks superclasses starting above clazz and returns the first exact signature match, or null
     * once the top is passed.
     */
    private static Method findSuperclassMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Class superclass = clazz.getSuperclass();

        while (true) {
            Method method = null;
            try {
                if (superclass != null) {
                    method = superclass.getDeclaredMethod(methodName, parameterTypes);
                } else {
                    method = null;
                }
            } catch (NoSuchMethodException e) {
                superclass = superclass.getSuperclass();
                continue;
            }

            return method;
        }
    }

    /**
     * A declaration found among interfaces is preferred over one in a superclass.
     */
    private static Method resolveMethod(Method method) {
        Class declaringClass = method.getDeclaringClass();
        String name = method.getName();
        Class[] parameterTypes = method.getParameterTypes();
        Method resolved = findInterfaceMethod(declaringClass, name, parameterTypes);
        if (resolved == null) {
            resolved = findSuperclassMethod(declaringClass, name, parameterTypes);
        }

        return resolved;
    }

    /**
     * Depth-first: each interface of clazz in getInterfaces order, then its superinterfaces
     * recursively, before moving on to clazz's superclass; null when nothing matches.
     */
    private static Method findInterfaceMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        while (true) {
            if (clazz != null) {
                Class[] interfaces = clazz.getInterfaces();
                int i = 0;

                while (i < interfaces.length) {
                    try {
                        return interfaces[i].getDeclaredMethod(methodName, parameterTypes);
                    } catch (NoSuchMethodException e) {
                        Method inherited = findInterfaceMethod(interfaces[i], methodName, parameterTypes);
                        if (inherited == null) {
                            ++i;
                            continue;
                        }

                        return inherited;
                    }
                }

                clazz = clazz.getSuperclass();
                continue;
            }

            return null;
        }
    }

}
