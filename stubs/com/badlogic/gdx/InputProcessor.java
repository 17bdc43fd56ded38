// Stand-in for libGDX's InputProcessor: key down, touch down/up/dragged.
package com.badlogic.gdx;

public interface InputProcessor {
  boolean keyDown(int keycode);

  /** touchDown(x, y, pointer), screen pixels with y growing downward */
  boolean touchDown(int x, int y, int pointer);

  boolean touchUp(int x, int y, int pointer);

  boolean touchDragged(int x, int y, int pointer);
}
