// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.meta;

public class ManufacturerDetails {
    private final String mManufacturer;
    private final String mManufacturerURI;

    public ManufacturerDetails(String manufacturer, String manufacturerURI) {
        mManufacturer = manufacturer;
        mManufacturerURI = manufacturerURI;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getManufacturerURI() {
        return mManufacturerURI;
    }
}
