/*
 * Maps bind error codes to message strings for CommonWidgetUtils.handleCommonError. Any other code
 * gives 0, so the caller falls back to the default message or the connection error text.
 */
package com.galnotra.sdk.common.error;

import com.galnotra.sdk.R;

public enum AccountBindError implements ErrorTable {
  INSTANCE;

  @Override
  public int getMessageRes(int errCode) {
    switch (errCode) {
      case 11001:
        return R.string.lilith_sdk_input_email_number_error;
      case 11002:
        return R.string.lilith_sdk_verify_code_error;
      case 12008:
        return R.string.lilith_sdk_email_mailhasbind;
      default:
        return 0;
    }
  }
}
