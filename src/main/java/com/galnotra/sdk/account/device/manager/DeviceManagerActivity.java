package com.galnotra.sdk.account.device.manager;

import android.app.Activity;

/** Stand-in: the device manager lies outside this code; this is the plainest screen that opens. */
public class DeviceManagerActivity extends Activity {
}
