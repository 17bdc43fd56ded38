/*
 * Text layer that wraps a text widget, starting with empty text, and draws it in the font blend
 * mode.
 */
package com.velledex.xgame.layer;

import com.velledex.xgame.Renderer;

public final class TextLabel extends ViewLayer {

  public TextLabel(final com.badlogic.gdx.graphics.g2d.BitmapFont font) {
    super(new com.velledex.xgame.widget.TextLabel(font, "", 0), 1);

    blendMode = Renderer.BlendMode.Font;
  }

  /**
   * Adds dy to the vertical origin, then makes the layer visible again.
   */
  public final void moveBy(final float dy) {
    // Viewport.translateY uses the screen, so setTarget and setScreen must have run first.
    view.translateY(dy);

    this.attach();
  }

  public final void setText(final CharSequence text) {
    ((com.velledex.xgame.widget.TextLabel) drawable).setText(text);
  }

  public final void setY(final float y) {
    view.setY(y);

    this.attach();
  }
}
