// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {
    private final List<Item> mItems = new ArrayList<>();

    public DIDLContent addItem(Item item) {
        mItems.add(item);
        return this;
    }

    public List<Item> getItems() {
        return mItems;
    }
}
