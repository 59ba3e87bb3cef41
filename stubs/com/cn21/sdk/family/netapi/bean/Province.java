// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Province implements Parcelable {
    public String provinceCode;
    public String provinceName;
    public String provinceCodeNgd;
    public CityList cityList = new CityList();

    public static final Creator<Province> CREATOR = new JsonCreator<Province>(Province.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
