// Stand-in for libGDX's GdxRuntimeException (obfuscated type name as the project calls it): an unchecked error.
package com.badlogic.gdx.utils;

public class l extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public l(String message) {
    super(message);
  }

  public l(String message, Throwable cause) {
    super(message, cause);
  }
}
