/*
 * Body for pan-tilt-zoom commands: a device DID plus string-valued type, control, speed, step,
 * preset and cruise settings. As a UNBody it can be placed in an envelope's BODY slot.
 */
package com.cn21.yj.unsdk.bean;

import com.evlevio.smarthome.unisdk.network.bean.UNBody;

public class UNPTZBody extends UNBody {

  private String DID;
  private String PTZType;
  private String PTZControl;
  private String Speed;
  private String Step;
  private String PresetID;
  private String CruiseID;

  /**
   * Pre-fills PTZType "0", Speed "10" and Step "15"; DID, PTZControl, PresetID and CruiseID stay
   * null until set, so a body built with only setDID still carries these three defaults.
   */
  public UNPTZBody() {
    this.PTZType = "0";
    this.Speed = "10";
    this.Step = "15";
  }

  public String getDID() {
    return DID;
  }

  public void setDID(String DID) {
    this.DID = DID;
  }

  public String getPTZType() {
    return PTZType;
  }

  public void setPTZType(String PTZType) {
    this.PTZType = PTZType;
  }

  public String getPTZControl() {
    return PTZControl;
  }

  public void setPTZControl(String PTZControl) {
    this.PTZControl = PTZControl;
  }

  public String getSpeed() {
    return Speed;
  }

  public void setSpeed(String speed) {
    Speed = speed;
  }

  public String getStep() {
    return Step;
  }

  public void setStep(String step) {
    Step = step;
  }

  public String getPresetID() {
    return PresetID;
  }

  public void setPresetID(String presetID) {
    PresetID = presetID;
  }

  public String getCruiseID() {
    return CruiseID;
  }

  public void setCruiseID(String cruiseID) {
    CruiseID = cruiseID;
  }

}
