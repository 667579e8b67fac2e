package com.galnotra.sdk.account.base.manager;

import com.galnotra.sdk.base.model.User;

/** Holds the signed-in user, which the sign-in flow sets. */
public final class UserManager {

  private static final UserManager INSTANCE = new UserManager();

  private User currentUser;

  public static UserManager getInstance() {
    return INSTANCE;
  }

  public User getCurrentUser() {
    return currentUser;
  }

  public void setCurrentUser(User user) {
    currentUser = user;
  }
}
