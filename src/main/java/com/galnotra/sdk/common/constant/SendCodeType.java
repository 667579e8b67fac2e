/*
 * The only code type; sendCode sends its name(), EMAIL, as the type field.
 */
package com.galnotra.sdk.common.constant;

public enum SendCodeType {
  EMAIL
}
