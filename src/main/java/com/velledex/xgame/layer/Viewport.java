package com.velledex.xgame.layer;

import com.badlogic.gdx.math.h;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.screen.QueueScreen;

/**
 * Maps a fractional origin onto the source screen: origin 0.5 with width 800 and scale 1 gives
 * 0.5*800 - 400 = 0, the centre.
 */
public final class Viewport {
  public BaseScreen source = null;
  public h origin = null;
  public h position = new h();

  private float scale = 1.0f;

  public Viewport(final h origin) {
    this.origin = origin;
  }

  /**
   * Needs a non-null source; setOrigin checks for it, but setScale, translateY and setY do not.
   */
  private void updatePosition() {
    position.a = QueueScreen.scaled(scale * origin.a * source.viewWidth() - (source.viewWidth() / 2) * scale);
    position.b = QueueScreen.scaled(scale * origin.b * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }

  public final void setScale(final float scale) {
    this.scale = scale;

    updatePosition();
  }

  public final void setOrigin(final float x, final float y) {
    origin.a = x;
    origin.b = y;

    if (source != null) {
      updatePosition();
    }
  }

  /**
   * Recomputes only the vertical coordinate; the horizontal one stays as it was.
   */
  public final void translateY(final float y) {
    origin.b += y;
    position.b = QueueScreen.scaled(scale * origin.b * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }

  public final void setY(final float y) {
    origin.b = y;
    position.b = QueueScreen.scaled(scale * origin.b * source.viewHeight() - (source.viewHeight() / 2) * scale);
  }
}
