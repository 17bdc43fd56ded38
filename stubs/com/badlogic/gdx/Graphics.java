// Stand-in for libGDX's Graphics: GL20 flag, surface size, frame delta.
package com.badlogic.gdx;

public interface Graphics {
  boolean isGL20Available();

  /** getWidth() in pixels */
  int getWidth();

  /** getHeight() in pixels */
  int getHeight();

  /** getDeltaTime() in seconds */
  float getDeltaTime();
}
