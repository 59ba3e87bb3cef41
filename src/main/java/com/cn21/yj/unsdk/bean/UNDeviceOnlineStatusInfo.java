/*
 * Pairs a device id (Did) with a Status string; the Status field is declared below its accessors,
 * which Java allows.
 */
package com.cn21.yj.unsdk.bean;

public class UNDeviceOnlineStatusInfo {
  private String Did;

  public String getDid() {
    return Did;
  }

  public void setDid(String did) {
    Did = did;
  }

  public String getStatus() {
    return Status;
  }

  public void setStatus(String status) {
    Status = status;
  }

  private String Status;
}
