// Stand-in for libGDX's Gdx holder: the static app, graphics, input, files and GL objects.
package com.badlogic.gdx;

public final class Gdx {
  /** The application (exit, preferences). */
  public static Application app;
  /** The graphics (GL20 availability, screen size, delta time). */
  public static Graphics graphics;
  /** The input (processor, back key). */
  public static Input input;
  /** The files. */
  public static Files files;
  /** GL10. */
  public static com.badlogic.gdx.graphics.GL10 gl10;
  /** GL20. */
  public static com.badlogic.gdx.graphics.GL20 gl20;

  private Gdx() {
  }
}
