/*
 * A single-instance enum whose only method starts DeviceManagerActivity from the given context.
 */
package com.galnotra.sdk.account.device.manager;

import android.content.Context;
import android.content.Intent;

public enum LLHDeviceManager {
  INSTANCE;

  public void showDeviceManager(Context context) {
    context.startActivity(new Intent(context, DeviceManagerActivity.class));
  }
}
