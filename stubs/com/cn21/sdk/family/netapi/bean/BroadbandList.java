// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class BroadbandList implements Parcelable {
    public List<BroadbandInfo> broadbandList = new ArrayList<BroadbandInfo>();

    /** One broadband account of the list. */
    public static class BroadbandInfo extends com.cn21.sdk.family.netapi.bean.BroadbandInfo {
    }

    public static final Creator<BroadbandList> CREATOR = new JsonCreator<BroadbandList>(BroadbandList.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
