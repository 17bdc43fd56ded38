// Stand-in for libGDX's Array: only used as the type of a loader's dependency list.
package com.badlogic.gdx.utils;

/**
 * Holds nothing and is not generic, unlike libGDX's list.
 */
public class Array {
  public Array() {
  }
}
