// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Collects, per instance, the latest evented value of each state variable (the UPnP LastChange
// event); nothing is sent out.
package org.teleal.cling.support.lastchange;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LastChange {
    private final Map<UnsignedIntegerFourBytes, Map<String, EventedValue>> mValues = new HashMap<>();

    public synchronized void setEventedValue(UnsignedIntegerFourBytes instanceId, EventedValue... values) {
        Map<String, EventedValue> m = mValues.get(instanceId);
        if (m == null) {
            m = new LinkedHashMap<>();
            mValues.put(instanceId, m);
        }
        for (EventedValue v : values) {
            if (v != null) {
                m.put(v.getName(), v);
            }
        }
    }

    public synchronized <EV extends EventedValue> EV getEventedValue(UnsignedIntegerFourBytes instanceId, Class<EV> type) {
        Map<String, EventedValue> m = mValues.get(instanceId);
        EventedValue v = m == null ? null : m.get(type.getSimpleName());
        return type.isInstance(v) ? type.cast(v) : null;
    }
}
