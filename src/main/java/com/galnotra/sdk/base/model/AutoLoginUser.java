/*
 * An immutable pair of a display name and a login type; AutoLoginUI uses the type to choose the
 * e-mail icon or the guest icon.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

public class AutoLoginUser {

  private final String name;
  private final LoginType loginType;

  public AutoLoginUser(String name, LoginType loginType) {
    this.name = name;
    this.loginType = loginType;
  }

  public String getName() {
    return name;
  }

  public LoginType getLoginType() {
    return loginType;
  }
}
