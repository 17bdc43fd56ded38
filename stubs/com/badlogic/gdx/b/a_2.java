// Stand-in for libGDX's AssetLoaderParameters (obfuscated type name as the project uses it): the base of per-asset loading parameters.
package com.badlogic.gdx.b;

public class a_2 {
  public a_2() {
  }
}
