/*
 * Works like AccountBindError but maps only 11001; every other code gives 0.
 */
package com.galnotra.sdk.common.error;

import com.galnotra.sdk.R;

public enum SendCodeError implements ErrorTable {
  INSTANCE;

  @Override
  public int getMessageRes(int errCode) {
    return errCode == 11001 ? R.string.lilith_sdk_input_email_number_error : 0;
  }
}
