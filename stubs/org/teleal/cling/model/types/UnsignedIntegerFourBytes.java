// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.types;

public final class UnsignedIntegerFourBytes {
    private final long mValue;

    public UnsignedIntegerFourBytes(long value) {
        if (value < 0 || value > 0xffffffffL) {
            throw new NumberFormatException("out of range for four unsigned bytes: " + value);
        }
        mValue = value;
    }

    public UnsignedIntegerFourBytes(String value) {
        this(Long.parseLong(value.trim()));
    }

    public Long getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerFourBytes && ((UnsignedIntegerFourBytes) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return (int) (mValue ^ (mValue >>> 32));
    }

    @Override
    public String toString() {
        return Long.toString(mValue);
    }
}
