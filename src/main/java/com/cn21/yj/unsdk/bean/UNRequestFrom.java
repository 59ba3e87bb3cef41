/*
 * Holds the sender's UserToken for UNBaseBody's FROM slot.
 */
package com.cn21.yj.unsdk.bean;

public class UNRequestFrom {
  private String UserToken;

  public String getUserToken() {
    return UserToken;
  }

  public void setUserToken(String userToken) {
    UserToken = userToken;
  }
}
