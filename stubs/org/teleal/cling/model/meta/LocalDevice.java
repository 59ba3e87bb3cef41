// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;

public class LocalDevice {
    private final DeviceIdentity mIdentity;
    private final DeviceType mType;
    private final DeviceDetails mDetails;
    private final Icon mIcon;
    private final LocalService[] mServices;

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Icon icon,
                       LocalService[] services) throws ValidationException {
        // Each check here throws on the first fault it finds. Cling instead validates the whole
        // device graph and throws one ValidationException that lists every error found.
        if (identity == null || identity.getUdn() == null) {
            throw new ValidationException("device has no UDN");
        }
        if (type == null) {
            throw new ValidationException("device has no type");
        }
        if (details == null || details.getFriendlyName() == null || details.getFriendlyName().isEmpty()) {
            throw new ValidationException("device has no friendly name");
        }
        for (LocalService s : services) {
            if (s == null || s.getManager() == null) {
                throw new ValidationException("service without a manager: " + s);
            }
        }
        mIdentity = identity;
        mType = type;
        mDetails = details;
        mIcon = icon;
        mServices = services.clone();
    }

    public DeviceIdentity getIdentity() {
        return mIdentity;
    }

    public DeviceType getType() {
        return mType;
    }

    public DeviceDetails getDetails() {
        return mDetails;
    }

    public Icon getIcon() {
        return mIcon;
    }

    public LocalService[] getServices() {
        return mServices.clone();
    }
}
