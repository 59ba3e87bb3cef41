// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// A service of a local device, bound from its implementation class.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ServiceManager;

public class LocalService<T> {
    private final Class<?> mServiceClass;
    private ServiceManager<T> mManager;

    public LocalService(Class<?> serviceClass) {
        mServiceClass = serviceClass;
    }

    public Class<?> getServiceClass() {
        return mServiceClass;
    }

    public void setManager(ServiceManager<T> manager) {
        mManager = manager;
    }

    public ServiceManager<T> getManager() {
        return mManager;
    }

    @Override
    public String toString() {
        return "LocalService(" + mServiceClass.getName() + ")";
    }
}
