/*
 * The only send-code scene; sendCode sends its name(), BIND, as the scene field.
 */
package com.galnotra.sdk.common.constant;

public enum SendCodeScene {
  BIND
}
