// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model;

import android.os.Build;

public class ModelUtil {
    public static final boolean ANDROID_EMULATOR = Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic");
}
