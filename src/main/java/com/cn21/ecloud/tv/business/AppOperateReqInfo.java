package com.cn21.ecloud.tv.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request to the TV app market's operate service. It goes to the market as the Gson JSON of
 * these fields, and between processes as a Parcel in the order written by writeToParcel.
 */
public class AppOperateReqInfo implements Parcelable {

    public static final Parcelable.Creator<AppOperateReqInfo> CREATOR = new AppOperateReqInfoCreator();

    private String appId;
    private String action;
    private String extra;
    private String packageName;
    private String appName;

    public AppOperateReqInfo(String appId, String action, String extra) {
        this.appId = appId;
        this.action = action;
        this.extra = extra;
    }

    AppOperateReqInfo(Parcel in) {
        appId = in.readString();
        action = in.readString();
        extra = in.readString();
        packageName = in.readString();
        appName = in.readString();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(action);
        dest.writeString(extra);
        dest.writeString(packageName);
        dest.writeString(appName);
    }
}
