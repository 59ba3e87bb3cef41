/*
 * Binds the generic envelope to UNPTZAbilityBody; toString only delegates to the parent.
 */
package com.cn21.yj.unsdk.bean;

public class UNPTZAbilityBean extends UNEhomeBaseBean<UNPTZAbilityBody> {
  @Override public String toString() {
    return super.toString();
  }
}
