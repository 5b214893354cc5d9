package com.google.plurk;

/**
 * Qualifier of a plurk (the verb shown before its content), sent in lower case.
 */
public enum PlurkQualifier {
  SHARES;

  @Override
  public String toString() {
    return name().toLowerCase();
  }
}
