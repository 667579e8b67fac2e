package com.galnotra.sdk.base.autologin;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.model.AutoLoginUser;
import com.galnotra.sdk.common.constant.LoginType;

public enum AutoLoginUI {
  INSTANCE;

  /** Shows the user's name, and an icon for the kind of account it signs in with. */
  public void refreshAutoLoginIconAndName(Context context, ImageView icon, TextView name,
      AutoLoginUser user) {
    name.setText(user.getName());
    icon.setImageDrawable(context.getDrawable(user.getLoginType() == LoginType.TYPE_EMAIL_LOGIN
        ? R.drawable.lilith_sdk_login_icon_email : R.drawable.lilith_sdk_login_icon_guest));
  }
}
