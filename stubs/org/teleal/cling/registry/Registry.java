// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Holds the devices this host offers.
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.LocalDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
    private final List<LocalDevice> mLocalDevices = new ArrayList<>();

    public synchronized void addDevice(LocalDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("device is null");
        }
        if (!mLocalDevices.contains(device)) {
            mLocalDevices.add(device);
        }
    }

    public synchronized boolean removeDevice(LocalDevice device) {
        return mLocalDevices.remove(device);
    }

    public synchronized Collection<LocalDevice> getLocalDevices() {
        return new ArrayList<>(mLocalDevices);
    }

    public synchronized void removeAllLocalDevices() {
        mLocalDevices.clear();
    }
}
