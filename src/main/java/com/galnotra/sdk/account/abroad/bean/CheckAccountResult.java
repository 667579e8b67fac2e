/*
 * Holds whether the server's check answer had a uid, as set by AccountServiceFactory.checkAccount.
 */
package com.galnotra.sdk.account.abroad.bean;

public class CheckAccountResult {

  private final boolean hasUid;

  public CheckAccountResult(boolean hasUid) {
    this.hasUid = hasUid;
  }

  public boolean getHasUid() {
    return hasUid;
  }
}
