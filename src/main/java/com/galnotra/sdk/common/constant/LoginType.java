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

  /** The type of the value, else the type of the default value, else null. */
  public static LoginType parseValue(int value, int defaultValue) {
    for (LoginType type : values()) {
      if (type.value == value) {
        return type;
      }
    }
    return value == defaultValue ? null : parseValue(defaultValue, defaultValue);
  }
}
