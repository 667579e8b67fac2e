/*
 * Holds a user id and the user's login types. The types sit in an EnumSet, so duplicates collapse
 * and adding a type again changes nothing.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class User {

  public final long uid;
  public final UserInfo userInfo = new UserInfo();

  public User(long uid, LoginType... loginTypes) {
    this.uid = uid;
    // With no types passed the set stays empty, as for new User(8) in the bind tests.
    Collections.addAll(userInfo.loginTypes, loginTypes);
  }

  public static class UserInfo {

    private final Set<LoginType> loginTypes = EnumSet.noneOf(LoginType.class);

    public boolean containsLoginType(LoginType loginType) {
      return loginTypes.contains(loginType);
    }

    public void addLoginType(LoginType loginType) {
      loginTypes.add(loginType);
    }
  }
}
