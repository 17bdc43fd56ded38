/*
 * Shared contract for drawable widgets: size queries, drawing with or without a position, angle or
 * frame index, and writing on-screen extents into a Bounds.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.Renderer;

public interface Element {
  float getWidth();
  void draw(Renderer renderer);
  void drawDegrees(Renderer renderer, Vector2 position, float degrees);
  void drawAt(Renderer renderer, Vector2 position, int color);
  void updateBounds(Bounds bounds, Vector2 position, int color, float scale);
  float getHeight();
  void drawRadians(Renderer renderer, Vector2 position, float scale);
  float getHalfWidth();
  float getHalfHeight();
}
