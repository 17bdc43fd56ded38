// Stand-in for libGDX's Gdx holder (obfuscated names as the project calls them): the static app, graphics, input, files and GL objects.
package com.badlogic.gdx;

public final class i {
  /** The application (exit, preferences). */
  public static g a;
  /** The graphics (GL20 availability, screen size, delta time). */
  public static Graphics b;
  /** The input (processor, back key). */
  public static c d;
  /** The files. */
  public static f e;
  /** GL10. */
  public static com.badlogic.gdx.graphics.j g;
  /** GL20. */
  public static com.badlogic.gdx.graphics.i i;

  private i() {
  }
}
