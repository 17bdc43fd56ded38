// Stand-in for libGDX's ApplicationListener (obfuscated names as the project calls them): the game's lifecycle callbacks.
package com.badlogic.gdx;

public interface d {
  /** create() */
  void a();

  /** resize(width, height) */
  void a(int width, int height);

  /** render() */
  void b();

  /** pause() */
  void c();

  /** resume() */
  void d();

  /** dispose() */
  void e();
}
