/*
 * Plain data holder for one device status record: a uid, a status string, a firmware flag string
 * and an integer SDK version, each with an unchecked getter and setter.
 */
package com.cn21.yj.unsdk.bean;

public class DeviceOnlineStatusInfo {

  private String isNewFwver;
  /**
   * Being a primitive int, this reads 0 until set, while the String fields start as null.
   */
  private int sdkVersion;
  private String status;
  private String uid;

  public int getSdkVersion() {
    return sdkVersion;
  }

  public String getIsNewFwver() {
    return isNewFwver;
  }

  public String getStatus() {
    return status;
  }

  public String getUid() {
    return uid;
  }

  public void setIsNewFwver(String isNewFwver) {
    this.isNewFwver = isNewFwver;
  }

  public void setSdkVersion(int sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
