/*
 * Supplies the type rules MethodInvoker uses to pick an overload by reflection.
 * isParameterListCompatible decides whether requested types can be passed to a parameter list,
 * allowing null for references, boxing and unboxing, primitive widening and subclass assignment.
 * compareMethodSpecificity then ranks two compatible lists by a summed conversion cost from
 * inheritanceDistance and primitiveWideningDistance, where lower means closer. The primitive and
 * wrapper maps are filled once in the static initializer and only read afterwards.
 */
package com.cn21.phoenix.proxy;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class TypeMatcher {

    /**
     * The order defines the widening chain scored by primitiveWideningDistance, each step costing
     * 0.1; boolean is absent, so it never widens.
     */
    private static final Class<?>[] NUMERIC_PRIMITIVES = new Class[]{byte.class, short.class, char.class, int.class, long.class, float.class, double.class};
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = new HashMap();
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    static {
        PRIMITIVE_TO_WRAPPER.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(Byte.TYPE, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(Character.TYPE, Character.class);
        PRIMITIVE_TO_WRAPPER.put(Short.TYPE, Short.class);
        PRIMITIVE_TO_WRAPPER.put(Integer.TYPE, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(Long.TYPE, Long.class);
        PRIMITIVE_TO_WRAPPER.put(Double.TYPE, Double.class);
        PRIMITIVE_TO_WRAPPER.put(Float.TYPE, Float.class);
        // void maps to itself, which the loop below uses to keep it out of the reverse map.
        PRIMITIVE_TO_WRAPPER.put(Void.TYPE, Void.TYPE);

        WRAPPER_TO_PRIMITIVE = new HashMap<Class<?>, Class<?>>();
        for (Class<?> primitiveClass : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> wrapperClass = PRIMITIVE_TO_WRAPPER.get(primitiveClass);
            // Only real wrappers are reversed, so toPrimitiveClass returns null for void, for
            // primitives and for any non-wrapper class.
            if (!primitiveClass.equals(wrapperClass)) {
                WRAPPER_TO_PRIMITIVE.put(wrapperClass, primitiveClass);
            }
        }
    }

    /**
     * Indexes paramTypes by positions of argTypes, so paramTypes must be at least as long; each
     * position adds its inheritanceDistance.
     */
    private static float sumConversionCost(Class<?>[] argTypes, Class<?>[] paramTypes) {
        float cost = 0.0F;

        for (int i = 0; i < argTypes.length; ++i) {
            cost += inheritanceDistance(argTypes[i], paramTypes[i]);
        }
        return cost;
    }

    /**
     * Returns -1 when array1 needs cheaper conversions from args than array2, 1 when dearer and 0
     * on a tie, which findMethod settles in favour of the method found first.
     */
    static int compareMethodSpecificity(Class<?>[] array1, Class<?>[] array2, Class<?>[] args) {
        float cost1 = sumConversionCost(args, array1);
        float cost2 = sumConversionCost(args, array2);
        return cost1 < cost2 ? -1 : (cost2 < cost1 ? 1 : 0);
    }

    static Class<?> toWrapperClass(Class<?> cls) {
        // Non-primitives, including null, pass through unchanged.
        return cls != null && cls.isPrimitive() ? (Class) PRIMITIVE_TO_WRAPPER.get(cls) : cls;
    }

    // True when none of PUBLIC, PRIVATE or PROTECTED is set.
    private static boolean isPackagePrivate(int modifiers) {
        return (modifiers & 7) == 0;
    }

    static boolean isAssignableCompatible(Class<?> cls, Class<?> toClass, boolean autoboxing) {
        boolean compatible = true;
        boolean incompatible = false;
        // A null target matches nothing; a null source, standing for a null argument, matches any
        // reference type but no primitive.
        if (toClass == null) {
            return incompatible;
        } else if (cls == null) {
            return toClass.isPrimitive() ? false : compatible;
        } else {
            if (autoboxing) {
                // Boxing goes toward the target's kind: a primitive source is boxed for a
                // reference target, a wrapper source is unboxed for a primitive target, and a
                // source with no mapping is rejected. Example: Integer to long unboxes to int,
                // then int widens to long, so the result is true.
                if (cls.isPrimitive() && !toClass.isPrimitive()) {
                    cls = toWrapperClass(cls);
                    if (cls == null) {
                        return incompatible;
                    }
                }

                if (toClass.isPrimitive() && !cls.isPrimitive()) {
                    cls = toPrimitiveClass(cls);
                    if (cls == null) {
                        return incompatible;
                    }
                }
            }

            if (cls.equals(toClass)) {
                return compatible;
            } else if (cls.isPrimitive()) {
                if (!toClass.isPrimitive()) {
                    return incompatible;
                } else {
                    // Primitive widening conversions
                    if (Integer.TYPE.equals(cls)) {
                        if (!Long.TYPE.equals(toClass) && !Float.TYPE.equals(toClass) && !Double.TYPE.equals(toClass)) {
                            return incompatible;
                        } else {
                            return compatible;
                        }
                    } else if (Long.TYPE.equals(cls)) {
                        if (Float.TYPE.equals(toClass) || Double.TYPE.equals(toClass)) {
                            return compatible;
                        } else {
                            return incompatible;
                        }
                    } else if (!Boolean.TYPE.equals(cls) && !Double.TYPE.equals(cls)) {
                        // Reached only for float, char, short and byte, since boolean and double
                        // took the incompatible branch.
                        if (Float.TYPE.equals(cls)) {
                            return Double.TYPE.equals(toClass) ? compatible : incompatible;
                        } else if (Character.TYPE.equals(cls)) {
                            if (!Integer.TYPE.equals(toClass) && !Long.TYPE.equals(toClass) && !Float.TYPE.equals(toClass) && !Double.TYPE.equals(toClass)) {
                                return incompatible;
                            } else {
                                return compatible;
                            }
                        } else if (Short.TYPE.equals(cls)) {
                            if (!Integer.TYPE.equals(toClass) && !Long.TYPE.equals(toClass) && !Float.TYPE.equals(toClass) && !Double.TYPE.equals(toClass)) {
                                return incompatible;
                            } else {
                                return compatible;
                            }
                        } else if (Byte.TYPE.equals(cls)) {
                            if (!Short.TYPE.equals(toClass) && !Integer.TYPE.equals(toClass) && !Long.TYPE.equals(toClass) && !Float.TYPE.equals(toClass) && !Double.TYPE.equals(toClass)) {
                                return incompatible;
                            } else {
                                return compatible;
                            }
                        } else {
                            return incompatible;
                        }
                    } else {
                        return incompatible;
                    }
                }
            } else {
                // References use ordinary subclass or interface assignability, so any object type
                // fits an Object parameter.
                return toClass.isAssignableFrom(cls);
            }
        }
    }

    static boolean isPublicMember(Member member) {
        // Synthetic members are excluded even when public.
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    /**
     * array holds the requested types and args holds the candidate's parameter types; after the
     * ArrayUtils check, every position must pass isAssignableCompatible with the given boxing
     * flag.
     */
    static boolean isParameterListCompatible(Class<?>[] array, Class<?>[] args, boolean isNeedBoxing) {
        boolean result = false;
        if (!ArrayUtils.argsMatch(array, args)) {
            return result;
        } else {
            if (array == null) {
                array = ArrayUtils.EMPTY_CLASSES;
            }

            if (args == null) {
                args = ArrayUtils.EMPTY_CLASSES;
            }

            for (int i = 0; i < array.length; ++i) {
                if (!isAssignableCompatible(array[i], args[i], isNeedBoxing)) {
                    return result;
                }
            }
            result = true;
            return result;
        }
    }

    static boolean forceAccessible(AccessibleObject accessibleObject) {
        boolean result = false;
        // Only a not yet accessible public member of a package-private class is opened. Anything
        // else, or a SecurityException, returns false unchanged. The cast expects the object to
        // also be a Member, as Method, Field and Constructor are.
        if (accessibleObject != null && !accessibleObject.isAccessible()) {
            Member member = (Member) accessibleObject;
            if (!accessibleObject.isAccessible() && Modifier.isPublic(member.getModifiers()) && isPackagePrivate(member.getDeclaringClass().getModifiers())) {
                try {
                    accessibleObject.setAccessible(true);
                    result = true;
                    return result;
                } catch (SecurityException e) {
                    ;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    static boolean isStrictlyAssignable(Class<?> cls, Class<?> toClass) {
        // Same test as isAssignableCompatible with boxing enabled, so widening also counts.
        return isAssignableCompatible(cls, toClass, true);
    }

    private static float inheritanceDistance(Class<?> cls, Class<?> toClass) {
        float cost;
        // Reference targets cost one per superclass step until the target is reached, and reaching
        // an implemented interface adds 0.25 and stops. If the walk runs past the top, or the
        // source was null, 1.5 is added. Example: ArrayList to AbstractList costs 1, ArrayList to
        // List costs 0.25, Integer to Object costs 2.
        if (!toClass.isPrimitive()) {
            cost = 0.0F;

            while (cls != null && !toClass.equals(cls)) {
                if (toClass.isInterface() && isStrictlyAssignable(cls, toClass)) {
                    cost += 0.25F;
                    break;
                }

                ++cost;
                cls = cls.getSuperclass();
            }

            if (cls == null) {
                cost += 1.5F;
            }
            return cost;
        } else {
            cost = primitiveWideningDistance(cls, toClass);
        }
        return cost;
    }

    private static float primitiveWideningDistance(Class<?> cls, Class<?> toClass) {
        float cost = 0.0F;
        Class current;
        // A wrapper source costs 0.1 to unbox first. Example: Integer to long costs 0.1 plus 0.1
        // for int to long; int to double walks int, long and float for about 0.3.
        if (!cls.isPrimitive()) {
            cost += 0.1F;
            current = toPrimitiveClass(cls);
        } else {
            current = cls;
        }

        // Each pass that finds current at position i advances it to the next type, so one sweep
        // follows the chain; an unreachable target just ends the sweep with the cost so far.
        for (int i = 0; current != toClass && i < NUMERIC_PRIMITIVES.length; ++i) {
            if (current == NUMERIC_PRIMITIVES[i]) {
                cost += 0.1F;
                if (i < NUMERIC_PRIMITIVES.length - 1) {
                    current = NUMERIC_PRIMITIVES[i + 1];
                }
            }
        }
        return cost;
    }

    static Class<?> toPrimitiveClass(Class<?> cls) {
        // Returns null for anything that is not a wrapper.
        return (Class) WRAPPER_TO_PRIMITIVE.get(cls);
    }

}
