/*
 * Turns an origin, given as a fraction of the view, into a scaled position measured from the
 * middle of the view.
 */
package com.velledex.xgame.layer;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.screen.QueueScreen;

public final class Viewport {
  public BaseScreen source = null;
  public Vector2 origin = null;
  public Vector2 position = new Vector2();

  private float scale = 1.0f;

  public Viewport(final Vector2 origin) {
    this.origin = origin;
  }

  private void updatePosition() {
    // With viewWidth 800, scale 1 and origin.x 0.5, this gives 400 - 400 = 0 before
    // QueueScreen.scaled; origin.x 1 gives 400.
    position.x = QueueScreen.scaled(scale * origin.x * source.viewWidth() - (source.viewWidth() / 2) * scale);
    position.y = QueueScreen.scaled(scale * origin.y * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }

  public final void setScale(final float scale) {
    this.scale = scale;

    updatePosition();
  }

  public final void setOrigin(final float x, final float y) {
    origin.x = x;
    origin.y = y;

    if (source != null) {
      updatePosition();
    }
  }

  /**
   * Only y is recomputed here, and source must already be set.
   */
  public final void translateY(final float y) {
    origin.y += y;
    position.y = QueueScreen.scaled(scale * origin.y * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }

  public final void setY(final float y) {
    origin.y = y;
    position.y = QueueScreen.scaled(scale * origin.y * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }
}
