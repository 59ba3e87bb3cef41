// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.meta;

public class DeviceDetails {
    private final String mFriendlyName;
    private final ManufacturerDetails mManufacturerDetails;
    private final ModelDetails mModelDetails;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails) {
        mFriendlyName = friendlyName;
        mManufacturerDetails = manufacturerDetails;
        mModelDetails = modelDetails;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public ManufacturerDetails getManufacturerDetails() {
        return mManufacturerDetails;
    }

    public ModelDetails getModelDetails() {
        return mModelDetails;
    }
}
