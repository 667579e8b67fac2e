/*
 * A single-instance enum whose only method starts LilithVipActivity from the given context.
 */
package com.galnotra.sdk.base.vip;

import android.content.Context;
import android.content.Intent;

public enum LilithVip {
  INSTANCE;

  public void showVip(Context context) {
    context.startActivity(new Intent(context, LilithVipActivity.class));
  }
}
