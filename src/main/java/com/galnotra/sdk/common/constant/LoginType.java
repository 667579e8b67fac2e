/*
 * The two login kinds, each with an int value that CommSendBroadcast sends as login_type.
 */
package com.galnotra.sdk.common.constant;

public enum LoginType {
  TYPE_QUICK_LOGIN(0),
  TYPE_EMAIL_LOGIN(1);

  private final int value;

  LoginType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
