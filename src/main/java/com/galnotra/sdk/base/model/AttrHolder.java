/*
 * A process-wide singleton that keeps one end time on the elapsedRealtime clock. The start methods
 * set it 60 or 10 seconds ahead, and the getter returns the time left.
 */
package com.galnotra.sdk.base.model;

import android.os.SystemClock;

/** Keeps the send-code countdown, so that the screen reads what is left each second. */
public final class AttrHolder {

  private static final long COUNT_DOWN_MS = 60_000;
  private static final long COUNT_DOWN_SHORT_MS = 10_000;
  private static final AttrHolder INSTANCE = new AttrHolder();

  /**
   * 0 means no countdown is running: elapsedRealtime is already larger, so the getter returns 0.
   */
  private long countDownEnd;

  public static AttrHolder getInstance() {
    return INSTANCE;
  }

  public void reset() {
    countDownEnd = 0;
  }

  public void startCountDown() {
    countDownEnd = SystemClock.elapsedRealtime() + COUNT_DOWN_MS;
  }

  public void startCountDownShort() {
    countDownEnd = SystemClock.elapsedRealtime() + COUNT_DOWN_SHORT_MS;
  }

  public long getCountDownInMillis() {
    // Clamped at zero. For example, with the end at 70,000 and now at 65,500, it returns 4,500.
    return Math.max(0, countDownEnd - SystemClock.elapsedRealtime());
  }
}
