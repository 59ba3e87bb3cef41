// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.avtransport;

public class AVTransportException extends Exception {
    /** UPnP error codes: 402 invalid args, 701 transition not available, 718 invalid instance id. */
    public static final int INVALID_ARGS = 402;
    public static final int TRANSITION_NOT_AVAILABLE = 701;
    public static final int INVALID_INSTANCE_ID = 718;

    private final int mErrorCode;

    public AVTransportException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
