/*
 * Draws a string with a BitmapFont through the renderer's sprite batch, placed by an alignment
 * around a given position. layout measures the text and caches its half sizes and horizontal
 * offset, and setText reruns it. Sizes are reported through QueueScreen.scaled. Not a WidgetBase,
 * so it has no cache or reference count.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.screen.QueueScreen;

public class TextLabel implements Element {
  private CharSequence text;
  private BitmapFont font;
  private int offsetX;
  
  private int halfWidth;
  private int halfHeight;
  private int align = 0;
  
  public TextLabel(BitmapFont font, CharSequence text, int align) {
    this.font = font;
    this.text = text; 
    this.align = align;
    layout();
  }
  
  private void layout() {
    // Sizes are truncated, and halving is integer division: a width of 51 gives halfWidth 25, so
    // getWidth reports 50.
    int width = (int)font.getBounds(text).width;
    int height = (int)font.getBounds(text).height;

    halfWidth = width/2;
    halfHeight = height/2;  
    // 0 centres the text, 1 ends it at the position, -1 starts it there
    if (align == 0) {
      offsetX = -halfWidth;
    } else if (1 == align) {
      offsetX = -width;
    } else if (-1 == align) {
      offsetX = 0;
    } else {
      // Any other value fails only with assertions enabled; otherwise offsetX keeps its previous
      // value.
      assert(false);
    }
  }

  @Override
  public final float getWidth() {
    return QueueScreen.scaled(halfWidth * 2);
  }
  
  /**
   * Text is rendered only through drawAt or drawDegrees.
   */
  @Override
  public final void draw(Renderer renderer) {
    // do nothing
  }

  @Override
  public final void drawDegrees(Renderer renderer, Vector2 position, float degrees) {
    // The angle is ignored, and the text is drawn unrotated.
    drawAt(renderer, position, 0);
  }

  @Override
  public final void drawAt(Renderer renderer, Vector2 position, int color) {
    float nx = QueueScreen.scaledInverse(position.x);
    float ny = QueueScreen.scaledInverse(position.y);
    float px = nx + offsetX;
    // BitmapFont takes y as the top of the text, so adding halfHeight centres it vertically on the
    // position.
    float py = ny + halfHeight;
    font.draw(renderer.sprites, text, px, py);
  }

  @Override
  public final void updateBounds(Bounds bounds, Vector2 position, int nothing, float ignored) {
    // The box starts 1 unit before the text and is 2 wider; vertically it runs from two
    // half-heights below the position, less 1, to one half-height above, plus 2.
    bounds.left = QueueScreen.scaledInverse(position.x) + offsetX - 1;
    bounds.bottom = QueueScreen.scaledInverse(position.y) - halfHeight*2 - 1;
    bounds.right = bounds.left + halfWidth*2 + 2;
    bounds.top = halfHeight + QueueScreen.scaledInverse(position.y) + 2;
  }

  public final void setText(CharSequence text) {
    this.text = text;
    layout();
  }

  @Override
  public final float getHeight() {
    return QueueScreen.scaled(halfHeight*2);
  }

  @Override
  public final void drawRadians(Renderer renderer, Vector2 offsets, float scale) {
    assert(false);
  }

  @Override
  public final float getHalfWidth() {
    return QueueScreen.scaled(halfWidth);
  }

  @Override
  public final float getHalfHeight() {
    return QueueScreen.scaled(halfHeight);
  }
}
