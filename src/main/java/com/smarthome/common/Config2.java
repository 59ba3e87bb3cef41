/*
 * Holds two static flags, DEBUG and enabled, both set to true.
 */
package com.smarthome.common;

public final class Config2 {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final Boolean enabled = true;

}
