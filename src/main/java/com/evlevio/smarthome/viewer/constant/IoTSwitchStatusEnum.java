/*
 * Three-state switch status coded 0 (not enabled), 1 (on) and 2 (off), converted both ways.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 门磁  综合功能模块开关
 */
public enum IoTSwitchStatusEnum {

  NOTENABLE(0x0),             // 未启用
  OPEN(0x01),                 // 开
  CLOSE(0x02),                // 关


  ;

  private int value = 0;

  private IoTSwitchStatusEnum(int value) {
    this.value = value;
  }

  /**
   * Codes other than 0–2 leave the switch without a match and return NOTENABLE, the same result as
   * 0.
   */
  public static IoTSwitchStatusEnum valueOfInt(int code) {
    switch (code) {
      case 0:
        return NOTENABLE;
      case 1:
        return OPEN;
      case 2:
        return CLOSE;
    }
    return NOTENABLE;
  }

  public int intValue() {
    return this.value;
  }
}
