/*
 * Envelope that groups a method name, a sequence id, a sender (UNRequestFrom with a user token), a
 * target (UNTO with a DID) and a body. The body is typed as UNBody, so subclasses such as
 * UNPTZBody fit in it. Accessors only; nothing is validated or defaulted.
 */
package com.cn21.yj.unsdk.bean;

import com.evlevio.smarthome.unisdk.network.bean.UNBody;

public class UNBaseBody {
  private String METHOD;
  private String SEQID;
  private UNRequestFrom FROM;
  private UNTO TO;
  private UNBody BODY;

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

  public UNRequestFrom getFROM() {
    return FROM;
  }

  public void setFROM(UNRequestFrom FROM) {
    this.FROM = FROM;
  }

  public UNTO getTO() {
    return TO;
  }

  public void setTO(UNTO TO) {
    this.TO = TO;
  }

  public UNBody getBODY() {
    return BODY;
  }

  public void setBODY(UNBody BODY) {
    this.BODY = BODY;
  }
}
