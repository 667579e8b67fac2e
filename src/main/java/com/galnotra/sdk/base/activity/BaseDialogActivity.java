/*
 * Base for SDK screens. Subclasses override the two get flags to ask for no title bar or for full
 * screen, and onCreate applies these before the base Activity setup. The class also offers helpers
 * for cutout padding, toasts and a single progress dialog.
 */
package com.galnotra.sdk.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public abstract class BaseDialogActivity extends Activity {

  private ProgressDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The window feature and flags are set before super.onCreate and before any setContentView in
    // a subclass, because a feature can't be requested once content has been added.
    if (getIsHiddenTitleView()) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    if (getIsFullScreen()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    super.onCreate(savedInstanceState);
  }

  public boolean getIsFullScreen() {
    return false;
  }

  public boolean getIsHiddenTitleView() {
    return false;
  }

  protected boolean isLandScape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /** Pads the content clear of a display cutout: at the sides in landscape, else at the top. */
  protected void doNotchHandler(int orientation) {
    findViewById(android.R.id.content).setOnApplyWindowInsetsListener((view, insets) -> {
      // getDisplayCutout exists only from API 28; older versions get null and keep their padding.
      DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? insets.getDisplayCutout() : null;
      if (cutout != null) {
        boolean sides = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only one axis is padded and the bottom stays 0. For example, in portrait a safe top
        // inset of 80 gives padding (0, 80, 0, 0).
        view.setPadding(sides ? cutout.getSafeInsetLeft() : 0, sides ? 0 : cutout.getSafeInsetTop(),
            sides ? cutout.getSafeInsetRight() : 0, 0);
      }
      // The insets are returned unconsumed, so child views still receive them.
      return insets;
    });
  }

  protected void showToast(int resId) {
    showToast(getString(resId));
  }

  protected void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  protected void showLoadingDialog(String message) {
    // Any earlier dialog is dismissed first, so at most one progress dialog exists and none is
    // left without a reference.
    dismissLoadingDialog();
    loadingDialog = ProgressDialog.show(this, null, message);
  }

  protected void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }
}
