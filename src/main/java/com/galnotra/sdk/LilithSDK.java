/*
 * A process-wide singleton that init fills with two values from the host app's manifest meta-data:
 * a foreign flag and the account server's base URL. Until init runs, the getters return false and
 * null.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK's entry object; init reads the host app's settings from its manifest's meta-data. */
public final class LilithSDK {

  private static final LilithSDK INSTANCE = new LilithSDK();

  private boolean foreign;
  private String serverUrl;

  private LilithSDK() {
  }

  public static LilithSDK getInstance() {
    return INSTANCE;
  }

  public void init(Context context) throws PackageManager.NameNotFoundException {
    // GET_META_DATA is needed or metaData stays unfilled; a manifest with no meta-data gives a
    // null Bundle, so the next line throws.
    Bundle settings = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    foreign = settings.getBoolean("lilith_sdk_foreign");
    serverUrl = settings.getString("lilith_sdk_server");
  }

  public boolean isForeign() {
    return foreign;
  }

  public String getServerUrl() {
    return serverUrl;
  }
}
