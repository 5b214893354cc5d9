/*
 * Checked error for Plurk calls, wrapping a cause or carrying a message.
 */
package com.google.plurk.api;

public class PlurkException extends Exception {

  public PlurkException(Exception e) {
    super(e);
  }

  public PlurkException(String string) {
    super(string);
  }
}
