// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.meta;

public class ModelDetails {
    private final String mModelName;
    private final String mModelDescription;
    private final String mModelNumber;

    public ModelDetails(String modelName, String modelDescription, String modelNumber) {
        mModelName = modelName;
        mModelDescription = modelDescription;
        mModelNumber = modelNumber;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getModelDescription() {
        return mModelDescription;
    }

    public String getModelNumber() {
        return mModelNumber;
    }
}
