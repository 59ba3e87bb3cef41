// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// A state variable's new value, as announced in a LastChange event.
package org.teleal.cling.support.lastchange;

public abstract class EventedValue<V> {
    private final V mValue;

    public EventedValue(V value) {
        mValue = value;
    }

    public V getValue() {
        return mValue;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
