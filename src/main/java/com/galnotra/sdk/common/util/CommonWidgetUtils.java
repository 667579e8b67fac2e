package com.galnotra.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.common.error.ErrorTable;
import com.galnotra.sdk.common.widget.CommonToast;

public final class CommonWidgetUtils {

  private CommonWidgetUtils() {
  }

  public static void handleCommonError(Context context, int errCode) {
    handleCommonError(context, errCode, null, null);
  }

  /**
   * Shows the message that the table gives for the code, else the default message, else the
   * connection error with the code.
   */
  public static void handleCommonError(Context context, int errCode, String defaultMsg,
      ErrorTable errorTable) {
    int messageRes = errorTable == null ? 0 : errorTable.getMessageRes(errCode);
    String message = messageRes != 0 ? context.getString(messageRes)
        : !TextUtils.isEmpty(defaultMsg) ? defaultMsg
        : context.getString(R.string.lilith_sdk_err_connection, String.valueOf(errCode));
    CommonToast.makeCommonText(context, message, Toast.LENGTH_LONG).showAtCenter();
  }
}
