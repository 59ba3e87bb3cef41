// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileInfo implements Parcelable {
    public String mobile;
    public String province;
    public String provinceCode;
    public String city;
    public String areaCode;

    public static final Creator<MobileInfo> CREATOR = new JsonCreator<MobileInfo>(MobileInfo.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
