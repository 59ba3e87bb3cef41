/*
 * Holds a Code and Msg pair plus a list of per-device UNDeviceOnlineStatusInfo entries; the setter
 * stores the list reference as passed, so caller and bean share one list.
 */
package com.cn21.yj.unsdk.bean;

import java.util.List;

public class UNDeviceOnlineStatusBean {

  private String Code;
  private String Msg;
  private List<UNDeviceOnlineStatusInfo> Data;

  public String getCode() {
    return Code;
  }

  public void setCode(String code) {
    Code = code;
  }

  public String getMsg() {
    return Msg;
  }

  public void setMsg(String msg) {
    Msg = msg;
  }

  public List<UNDeviceOnlineStatusInfo> getData() {
    return Data;
  }

  public void setData(List<UNDeviceOnlineStatusInfo> data) {
    Data = data;
  }
}
