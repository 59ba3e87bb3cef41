// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.model;

public enum SeekMode {
    TRACK_NR, ABS_TIME, REL_TIME, ABS_COUNT, REL_COUNT, CHANNEL_FREQ, TAPE_INDEX, FRAME;

    /** The mode named by a control point's Unit argument, e.g. "REL_TIME". */
    public static SeekMode valueOrExceptionOf(String unit) throws IllegalArgumentException {
        for (SeekMode m : values()) {
            if (m.name().equals(unit)) {
                return m;
            }
        }
        throw new IllegalArgumentException("invalid seek mode: " + unit);
    }
}
