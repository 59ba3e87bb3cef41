/*
 * Carries one Dids string; nothing here splits or validates it.
 */
package com.cn21.yj.unsdk.bean;

public class UNDeviceStatusBean {
  private String Dids;

  public String getDids() {
    return Dids;
  }

  public void setDids(String dids) {
    Dids = dids;
  }
}
