/*
 * Generic envelope whose METHOD, SEQID, CODE and MSG strings sit beside a BODY of type T chosen by
 * a subclass, as UNPTZAbilityBean does with UNPTZAbilityBody. toString prints every field and
 * delegates BODY to the body's own toString.
 */
package com.cn21.yj.unsdk.bean;

public class UNEhomeBaseBean<T> {

  /**
   * Constant "0" for comparing against CODE; this class itself never reads it.
   */
  public static final String SUCCESS = "0";

  private String METHOD;
  private String SEQID;
  private String CODE;
  private String MSG;
  private T BODY;

  public T getBODY() {
    return BODY;
  }

  public void setBODY(T BODY) {
    this.BODY = BODY;
  }

  public String getMETHOD() {
    return METHOD;
  }

  public void setMETHOD(String METHOD) {
    this.METHOD = METHOD;
  }

  public String getSEQID() {
    return SEQID;
  }

  public void setSEQID(String SEQID) {
    this.SEQID = SEQID;
  }

  public String getCODE() {
    return CODE;
  }

  public void setCODE(String CODE) {
    this.CODE = CODE;
  }

  public String getMSG() {
    return MSG;
  }

  public void setMSG(String MSG) {
    this.MSG = MSG;
  }

  @Override public String toString() {
    return "UNEhomeBaseBean{" + "METHOD='" + METHOD + '\'' + ", SEQID='" + SEQID + '\'' + ", CODE='"
        + CODE + '\'' + ", MSG='" + MSG + '\'' + ", BODY=" + BODY + '}';
  }
}
