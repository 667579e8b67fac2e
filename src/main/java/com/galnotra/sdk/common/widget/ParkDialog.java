/*
 * A small fluent wrapper over AlertDialog.Builder. Each setter changes the builder and returns
 * this, and each show call builds and shows a new dialog.
 */
package com.galnotra.sdk.common.widget;

import android.app.AlertDialog;
import android.content.Context;

public class ParkDialog {

  private final AlertDialog.Builder builder;

  public ParkDialog(Context context) {
    builder = new AlertDialog.Builder(context);
  }

  public ParkDialog setMessage(String message) {
    builder.setMessage(message);
    return this;
  }

  /** Adds the one default button, which closes the dialog. */
  public ParkDialog setDefault() {
    // The button has no listener, but tapping it still closes the dialog, because AlertDialog
    // dismisses itself after a button click.
    builder.setPositiveButton(android.R.string.ok, null);
    return this;
  }

  public ParkDialog setCancelable(boolean cancelable) {
    builder.setCancelable(cancelable);
    return this;
  }

  public void show() {
    builder.show();
  }
}
