// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Creates the implementation on first use: by createServiceInstance(), which by default calls
// the no-argument constructor of the class it was given.
package org.teleal.cling.model;

import org.teleal.cling.model.meta.LocalService;

public class DefaultServiceManager<T> implements ServiceManager<T> {
    protected final LocalService<T> service;
    protected final Class<T> serviceClass;
    private T mImplementation;

    public DefaultServiceManager(LocalService<T> service, Class<T> serviceClass) {
        this.service = service;
        this.serviceClass = serviceClass;
    }

    @Override
    public LocalService<T> getService() {
        return service;
    }

    @Override
    public synchronized T getImplementation() {
        if (mImplementation == null) {
            try {
                mImplementation = createServiceInstance();
            } catch (Exception e) {
                throw new RuntimeException("could not create the implementation of " + service, e);
            }
        }
        return mImplementation;
    }

    protected T createServiceInstance() throws Exception {
        if (serviceClass == null) {
            throw new IllegalStateException("no service class and no createServiceInstance() override");
        }
        return serviceClass.newInstance();
    }
}
