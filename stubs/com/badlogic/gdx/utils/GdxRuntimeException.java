// Stand-in for libGDX's GdxRuntimeException: an unchecked error.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public GdxRuntimeException(String message) {
    super(message);
  }

  public GdxRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
