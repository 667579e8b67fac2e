package com.galnotra.sdk.account.interfaces.account;

/** The account server's answer to a code that it sent; the screen reads nothing from it. */
public class SendCodeResult {
}
