// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Binds a service class: records the class whose instance the service manager hands out.
package org.teleal.cling.binding.annotations;

import org.teleal.cling.model.meta.LocalService;

public class AnnotationLocalServiceBinder {

    public LocalService read(Class<?> clazz) {
        if (clazz == null || clazz.isInterface() || clazz.isPrimitive()) {
            throw new IllegalArgumentException("not a service class: " + clazz);
        }
        return new LocalService(clazz);
    }
}
