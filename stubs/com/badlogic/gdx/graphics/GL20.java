// Stand-in for libGDX's GL20 (the calls the project makes): every call does nothing, the renderer is not rebuilt.
package com.badlogic.gdx.graphics;

public class GL20 {
  public void glViewport(int x, int y, int width, int height) {
  }

  public void glDisable(int cap) {
  }

  public void glEnable(int cap) {
  }

  public void glClear(int mask) {
  }
}
