// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.types;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.UUID;

public class UDN {
    private final String mIdentifier;

    public UDN(String identifier) {
        mIdentifier = identifier;
    }

    /** The same on each start of this device for the same salt, different between devices. */
    public static UDN uniqueSystemIdentifier(String salt) {
        String seed = salt + Build.MODEL + Build.MANUFACTURER + Build.SERIAL;
        return new UDN(UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString());
    }

    public String getIdentifierString() {
        return mIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && ((UDN) o).mIdentifier.equals(mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + mIdentifier;
    }
}
