// Stand-in for libGDX's Disposable (obfuscated type name as the project calls it).
package com.badlogic.gdx.utils;

public interface d {
  void dispose();
}
