/*
 * A two-branch callback: onSuccess gets the data, and onError gets a code, a message and a typed
 * extra.
 */
package com.galnotra.sdk.core.async;

public interface SimpleResultCallback<T, E> {

  void onSuccess(T data);

  void onError(int errCode, String errMsg, E extra);
}
