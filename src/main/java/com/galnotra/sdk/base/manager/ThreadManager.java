package com.galnotra.sdk.base.manager;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {

  private ThreadManager() {
  }

  public static Handler getUIHandler() {
    return new Handler(Looper.getMainLooper());
  }
}
