package com.galnotra.sdk.common.error;

public interface ErrorTable {

  /** The string resource of the message for the code, or 0 when the table has none. */
  int getMessageRes(int errCode);
}
