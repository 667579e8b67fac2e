/*
 * Wraps a Toast made with makeText; showAtCenter sets center gravity with no offset and then shows
 * it, which is how handleCommonError shows its errors.
 */
package com.galnotra.sdk.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CommonToast {

  private final Toast toast;

  private CommonToast(Toast toast) {
    this.toast = toast;
  }

  public static CommonToast makeCommonText(Context context, String text, int duration) {
    return new CommonToast(Toast.makeText(context, text, duration));
  }

  public void showAtCenter() {
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
