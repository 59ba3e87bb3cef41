/*
 * Extends UNBody with one InAIIoTBean, so it can fill a body slot; toString embeds the nested
 * bean's toString between quotes.
 */
package com.cn21.yj.unsdk.bean;

import com.evlevio.smarthome.unisdk.network.bean.UNBody;

public class UNPTZAbilityBody extends UNBody {
  private InAIIoTBean InAIIoT;

  public InAIIoTBean getInAIIoT() {
    return InAIIoT;
  }

  public void setInAIIoT(InAIIoTBean inAIIoT) {
    InAIIoT = inAIIoT;
  }

  @Override public String toString() {
    return "UNPTZAbilityBody{" + ", InAIIoT='" + InAIIoT + '\'' + '}';
  }
}
