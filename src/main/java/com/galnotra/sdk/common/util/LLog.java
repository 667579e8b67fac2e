/*
 * Passes the tag and message to android.util.Log at debug level.
 */
package com.galnotra.sdk.common.util;

import android.util.Log;

public final class LLog {

  private LLog() {
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
}
