/*
 * Group member kind, either own (0) or shared (1). Only intValue converts here; there is no
 * reverse lookup from a code.
 */
package com.evlevio.smarthome.viewer.constant;

public enum MemberTypeEnum {
  OWNED(0x0),            // 自己的组成员
  SHARED(0x1),           // 被分享组成员
  ;

  private int value = 0;

  private MemberTypeEnum(int value) {
    this.value = value;
  }

  public int intValue() {
    return this.value;
  }
}
