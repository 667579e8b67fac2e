package com.galnotra.sdk.base.autologin;

import com.galnotra.sdk.base.model.AutoLoginUser;

public interface AutoLoginDialogCallback {

  /** Gets the user picked last, or null when there was none to pick. */
  void onResult(AutoLoginUser user);
}
