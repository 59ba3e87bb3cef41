// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {
    public String cityCode;
    public String cityName;
    public String cityCodeNgd;

    public static final Creator<City> CREATOR = new JsonCreator<City>(City.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
