/*
 * Rebuilds AppOperateReqInfo objects from a Parcel by passing the parcel to its Parcel
 * constructor.
 */
package com.cn21.ecloud.tv.business;

import android.os.Parcel;
import android.os.Parcelable;

final class AppOperateReqInfoCreator implements Parcelable.Creator<AppOperateReqInfo> {

    @Override
    public AppOperateReqInfo createFromParcel(Parcel parcel) {
        return new AppOperateReqInfo(parcel);
    }

    @Override
    public AppOperateReqInfo[] newArray(int size) {
        // The array holds size null slots for the framework to fill.
        return new AppOperateReqInfo[size];
    }
}
