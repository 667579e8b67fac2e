package com.galnotra.sdk.base.listener;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on, and drops a click that comes sooner than {@link #INTERVAL_MS} after it. */
public class SingleClickListener implements View.OnClickListener {

  private static final long INTERVAL_MS = 500;

  private final View.OnClickListener listener;
  private long lastClickTime = -INTERVAL_MS;

  public SingleClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    long now = SystemClock.elapsedRealtime();
    if (now - lastClickTime >= INTERVAL_MS) {
      lastClickTime = now;
      listener.onClick(v);
    }
  }
}
