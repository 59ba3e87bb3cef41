/*
 * Network types whose positive codes are powers of two (1, 2, 4, 8), with 0 for no network and -1
 * for unknown.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 网络类型枚举
 **/
public enum NetWorkTypeEnum {

  UNKNOWN(-1),  // 未知
  NONET(0),     // 无网络
  WIRED(1),     // 有线
  WIFI(2),      // Wifi
  AP(4),     // AP
  NET_4G(8),    // 4G

  ;

  private int value = 0;

  private NetWorkTypeEnum(int value) {
    this.value = value;
  }

  /**
   * Only exact codes match. 3, any other combination of bits, and -1 itself all go through the
   * default and return UNKNOWN.
   */
  public static NetWorkTypeEnum valueOfInt(int code) {
    switch (code) {
      case 0:
        return NONET;
      case 1:
        return WIRED;
      case 2:
        return WIFI;
      case 4:
        return AP;
      case 8:
        return NET_4G;
      default:
        return UNKNOWN;
    }
  }


  public int intValue() {
    return this.value;
  }
}
