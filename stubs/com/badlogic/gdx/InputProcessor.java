// Stand-in for libGDX's InputProcessor (obfuscated method names as the project calls them): key down, touch down/up/dragged.
package com.badlogic.gdx;

public interface InputProcessor {
  /** keyDown(keycode) */
  boolean b(int keycode);

  /** touchDown(x, y, pointer), screen pixels with y growing downward */
  boolean b(int x, int y, int pointer);

  /** touchUp(x, y, pointer) */
  boolean c(int x, int y, int pointer);

  /** touchDragged(x, y, pointer) */
  boolean d(int x, int y, int pointer);
}
