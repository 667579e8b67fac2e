/*
 * A mutable holder for the e-mail, the code and the subscribe flag; AccountServiceFactory.bind
 * reads all three into the bind form. If the account or the code is null, URLEncoder throws and
 * the call ends with error -1.
 */
package com.galnotra.sdk.account.abroad.bean;

public class EmailLoginParams {

  private String account;
  private String code;
  private boolean subscribe;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public boolean isSubscribe() {
    return subscribe;
  }

  public void setSubscribe(boolean subscribe) {
    this.subscribe = subscribe;
  }
}
