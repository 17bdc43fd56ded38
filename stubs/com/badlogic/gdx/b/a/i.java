// Stand-in for libGDX's AsynchronousAssetLoader (obfuscated names as the project calls them): loadAsync then loadSync, with a file resolver.
package com.badlogic.gdx.b.a;

public abstract class i {
  private final a_2 resolver;

  public i(a_2 resolver) {
    this.resolver = resolver;
  }

  /** loadSync(manager, fileName, parameter): returns the asset; runs after loadAsync. */
  public abstract Object a(com.badlogic.gdx.b.b manager, String fileName,
      com.badlogic.gdx.b.a_2 parameter);

  /** loadAsync(fileName, parameter): prepares the data (here on the same thread, just before loadSync). */
  public abstract void a(String fileName, com.badlogic.gdx.b.a_2 parameter);

  /** getDependencies(fileName, parameter) */
  public abstract com.badlogic.gdx.utils.k b(String fileName, com.badlogic.gdx.b.a_2 parameter);

  /** resolve(fileName) */
  public com.badlogic.gdx.c.a a(String fileName) {
    return resolver.resolve(fileName);
  }
}
