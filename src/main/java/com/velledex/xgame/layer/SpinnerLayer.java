package com.velledex.xgame.layer;

import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

/**
 * Layer whose angle drops by 0.05 on every tick and which is drawn turned by that angle in
 * radians, so it spins clockwise.
 */
public final class SpinnerLayer extends ViewLayer {
  private float angle;

  public SpinnerLayer(final Element font) {
    super(font, 0.05f);

    blendMode = Renderer.BlendMode.Translucent;
  }

  /**
   * Reports 1 while the base duration is positive and 0 once it runs out.
   */
  @Override
  public final int duration() {
    final int ticks = super.duration();

    // The angle keeps falling on every call, even after the base duration has run out.
    angle -= 0.05f;

    // Reports only 1 or 0, never the remaining ticks.
    return (ticks > 0) ? 1 : 0;
  }

  @Override
  public final void render(final Renderer renderer) {
    drawable.drawDegrees(renderer, getTarget(), angle);
  }
}
