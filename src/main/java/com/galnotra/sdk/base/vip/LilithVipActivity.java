package com.galnotra.sdk.base.vip;

import android.app.Activity;

/** Stand-in: the VIP page lies outside this code; this is the plainest screen that opens. */
public class LilithVipActivity extends Activity {
}
