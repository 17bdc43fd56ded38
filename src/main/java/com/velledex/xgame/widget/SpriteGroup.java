/*
 * Collects the sprites of TimedSprite objects and, on refresh, records all of them into one
 * renderer cache whose handle is kept. draw renders that cache, and the positioned draw calls
 * ignore their position and draw the handle at the origin. The size getters all return 0.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;

import java.util.ArrayList;

public class SpriteGroup extends WidgetBase implements Element {
  private ArrayList sprites = new ArrayList();
  private int handle = -1;

  public SpriteGroup(String name, Renderer renderer) {
    super(name, renderer);
  }
  
  @Override
  public final float getWidth() {
    return 0;
  }

  @Override
  public final void draw(Renderer renderer) {
    renderer.renderCache(this.handle);
  }

  @Override
  public final void drawDegrees(Renderer renderer, Vector2 position,
      float degrees) {
    // The position and angle are ignored, and the group is drawn at 0,0.
    renderer.drawHandle(this.handle, 0, 0);
  }

  @Override
  public final void drawAt(Renderer renderer, Vector2 position, int ints) {
    renderer.drawHandle(this.handle, 0, 0);
  }

  @Override
  public final void updateBounds(Bounds bounds, Vector2 position, int ints, float radians) {
    System.err.println("Update Bounds missing");
  }

  /**
   * Only the TimedSprite's sprite is kept, and sprites added after refresh reach the cache only on
   * the next refresh.
   */
  public final void addSprite(TimedSprite victimSprites) {
    Sprite region = victimSprites.getRegion();
    assert(region != null);
    sprites.add(region);
  }

  @Override
  public final float getHeight() {
    return 0;
  }

  @Override
  public final void drawRadians(Renderer renderer, Vector2 position,
      float radians) {
    assert(false);
  }

  @Override
  public final float getHalfWidth() {
    return 0;
  }

  @Override
  public final float getHalfHeight() {
    return 0;
  }
  
  @Override
  public void refresh() {
    // Expects at least two sprites, checked only with assertions enabled; handle stays -1 until
    // this runs.
    assert(sprites.size() >= 2);

    // Same begin, add, end sequence as registerRegion, but every collected sprite goes into one
    // cache.
    owner.beginCache();
    for (Object r : sprites) {
      owner.addRegion((Sprite) r);
    }
    this.handle = owner.endCache();
  }
}
