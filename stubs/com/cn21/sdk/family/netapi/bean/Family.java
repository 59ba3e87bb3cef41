// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Family implements Parcelable {
    public long id;
    public String remarkName;
    public long type;
    public long userRole;
    public int useFlag;
    public String createTime;
    public String expireTime;

    public static final Creator<Family> CREATOR = new JsonCreator<Family>(Family.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
