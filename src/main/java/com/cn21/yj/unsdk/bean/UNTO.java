/*
 * Holds the target DID for UNBaseBody's TO slot.
 */
package com.cn21.yj.unsdk.bean;

public class UNTO {
  private String DID;

  public String getDID() {
    return DID;
  }

  public void setDID(String DID) {
    this.DID = DID;
  }
}
