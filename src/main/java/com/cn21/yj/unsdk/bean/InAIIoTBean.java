/*
 * Wraps one PTZAbility string, nested inside UNPTZAbilityBody, and prints it in toString as
 * InAIIoTBean{PTZAbility='…'}.
 */
package com.cn21.yj.unsdk.bean;

public class InAIIoTBean {
  private String PTZAbility;

  public String getPTZAbility() {
    return PTZAbility;
  }

  public void setPTZAbility(String PTZAbility) {
    this.PTZAbility = PTZAbility;
  }

  @Override
  public String toString() {
    return "InAIIoTBean{" + "PTZAbility='" + PTZAbility + '\'' + '}';
  }
}
