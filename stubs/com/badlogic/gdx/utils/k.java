// Stand-in for libGDX's Array (obfuscated type name as the project calls it): only used as the type of a loader's dependency list.
package com.badlogic.gdx.utils;

public class k {
  public k() {
  }
}
