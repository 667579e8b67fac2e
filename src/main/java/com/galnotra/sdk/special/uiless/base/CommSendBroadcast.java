/*
 * Builds the bind result broadcast and limits it to the host app's own package through setPackage.
 * Three entry points fix success, code, login type and the auto flag, and send puts them on the
 * intent as extras.
 */
package com.galnotra.sdk.special.uiless.base;

import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.common.constant.LoginType;

/** Tells the host app how a bind ended: success, code, login_type (-1: none) and auto. */
public final class CommSendBroadcast {

  public static final String ACTION_BIND_RESULT = "com.galnotra.sdk.action.BIND_RESULT";

  private static final CommSendBroadcast INSTANCE = new CommSendBroadcast();

  public static CommSendBroadcast getInstance() {
    return INSTANCE;
  }

  public void sendBindSuccessBroadcast(Context context, LoginType loginType, boolean isAuto) {
    send(context, true, 0, loginType, isAuto);
  }

  public void sendBindFailBroadcast(Context context, int code, boolean isAuto) {
    send(context, false, code, null, isAuto);
  }

  public void sendBindEmailFailBroadcast(Context context, int code) {
    // Unlike sendBindFailBroadcast, which sends -1, this keeps the e-mail login type and always
    // sends auto as false.
    send(context, false, code, LoginType.TYPE_EMAIL_LOGIN, false);
  }

  private void send(Context context, boolean success, int code, LoginType loginType, boolean isAuto) {
    context.sendBroadcast(new Intent(ACTION_BIND_RESULT).setPackage(context.getPackageName())
        .putExtra("success", success).putExtra("code", code).putExtra("auto", isAuto)
        .putExtra("login_type", loginType == null ? -1 : loginType.getValue()));
  }
}
