// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.Res;

import java.util.ArrayList;
import java.util.List;

public class Item {
    private String mTitle;
    private final List<Res> mResources = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Res> getResources() {
        return mResources;
    }

    public Res getFirstResource() {
        return mResources.isEmpty() ? null : mResources.get(0);
    }
}
