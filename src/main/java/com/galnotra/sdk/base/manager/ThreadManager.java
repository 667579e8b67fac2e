/*
 * Holds one shared Handler on the main looper, which moves work such as account answers onto the
 * UI thread.
 */
package com.galnotra.sdk.base.manager;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {

  private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

  private ThreadManager() {
  }

  public static Handler getUIHandler() {
    return UI_HANDLER;
  }
}
