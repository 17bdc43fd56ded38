// Stand-in for libGDX's Graphics (the type of i.b; the project never names it): GL20 flag, surface size, frame delta.
package com.badlogic.gdx;

public interface Graphics {
  /** isGL20Available() */
  boolean a();

  /** getWidth() in pixels */
  int c();

  /** getHeight() in pixels */
  int d();

  /** getDeltaTime() in seconds */
  float e();
}
