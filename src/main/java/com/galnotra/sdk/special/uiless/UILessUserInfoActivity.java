package com.galnotra.sdk.special.uiless;

import android.app.Activity;

/** Stand-in: the user info screen lies outside this code; this is the plainest screen that opens. */
public class UILessUserInfoActivity extends Activity {
}
