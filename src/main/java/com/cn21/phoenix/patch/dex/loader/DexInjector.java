/*
 * Uses reflection to place the dex elements of a given file ahead of those in the app's own class
 * loader, so that classes in that file win over same-named app classes. A separate DexClassLoader
 * parses and optimizes the file, and its pathList.dexElements array is read. That array is merged
 * in front of the app loader's array, and the result is written back into the app loader's
 * pathList. All field access goes through FieldAccessor.
 */
package com.cn21.phoenix.patch.dex.loader;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class DexInjector {
    private static PathClassLoader getPathClassLoader() {
        // Requires that the loader of this class is a PathClassLoader; any other loader type
        // throws ClassCastException.
        return (PathClassLoader) DexInjector.class.getClassLoader();
    }

    public static void injectDex(String dexPath, String optimizedDirectory) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // The dex path also serves as the native library search path, and the app loader is the
        // parent.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, optimizedDirectory, dexPath,
                getPathClassLoader());

        Object appDexElements = getDexElements(getPathList(getPathClassLoader()));
        Object pathDexElements = getDexElements(getPathList(dexClassLoader));
        // patch elements come first so their classes are found before the app's
        Object dexElements = mergeElements(pathDexElements, appDexElements);

        // The assignment replaces the array on the live app loader, so classes loaded after this
        // point are looked up in the merged order.
        Object pathList = getPathList(getPathClassLoader());
        FieldAccessor.setField(pathList, pathList.getClass(), "dexElements", dexElements);
    }

    private static Object getDexElements(Object pathList) throws IllegalAccessException, NoSuchFieldException {
        return FieldAccessor.getField(pathList, pathList.getClass(), "dexElements");
    }

    private static Object getPathList(Object baseClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader, and getDeclaredField does not see inherited
        // fields, so the lookup names that class rather than the loader's runtime class.
        return FieldAccessor.getField(baseClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    private static Object mergeElements(Object pathDexElements, Object appDexElements) {
        // The element type comes from the patch array. With one patch element and five app
        // elements, totalLength is 6: slot 0 holds the patch element and slots 1 to 5 hold the app
        // elements in their original order.
        Class<?> componentType = pathDexElements.getClass().getComponentType();
        int pathLength = Array.getLength(pathDexElements);
        int appLength = Array.getLength(appDexElements);
        int totalLength = pathLength + appLength;
        Object newDexElements = Array.newInstance(componentType, totalLength);
        for (int i = 0; i < totalLength; i++) {
            if (i < pathLength) {
                Array.set(newDexElements, i, Array.get(pathDexElements, i));
            } else {
                Array.set(newDexElements, i, Array.get(appDexElements, i - pathLength));
            }
        }
        return newDexElements;
    }
}
