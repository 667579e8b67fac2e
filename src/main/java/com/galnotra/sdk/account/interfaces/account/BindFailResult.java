package com.galnotra.sdk.account.interfaces.account;

/** The extra of a failed bind; the screen reads nothing from it. */
public class BindFailResult {
}
