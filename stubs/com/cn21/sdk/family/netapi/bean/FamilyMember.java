// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API (travels in Bundles).
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyMember implements Parcelable {
    public long userId;
    public String account;
    public String remarkName;
    public String headPortraitUrl;
    public long userRole;

    public static final Creator<FamilyMember> CREATOR = new JsonCreator<FamilyMember>(FamilyMember.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(this, dest);
    }
}
