/*
 * Wraps one named atlas region in a sprite centred on the origin and scaled to a fixed screen
 * height, then caches it in the renderer. The constructor builds and scales the sprite and keeps
 * its bounding rectangle; refresh registers it as a single-region cache whose handle lands in
 * index2. The drawing calls use that handle, so refresh must run first. updateBounds and getBounds
 * report the rectangle kept from the last construction or clip, and the four size getters return
 * 0.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.atlas.Region;
import com.velledex.xgame.screen.QueueScreen;

public class ClippedSprite extends WidgetBase implements Element {
  private Sprite sprite;
  private com.badlogic.gdx.graphics.Texture texture;
  private int index2 = -1;
  private float ratio = 0.0f;  // width / height

  private Rectangle bounds;

  public ClippedSprite(String name, Renderer renderer, AtlasTexture atlas, String atlasName) {
    super(name, renderer);
    // AtlasTexture is stored as a plain Texture so clipTo can read its pixel width and height.
    this.texture = atlas; 
    Region region = atlas.getRegion(atlasName);
    
    sprite = new Sprite(atlas,
        region.x,
        region.y,
        region.width,
        region.height);
    // Integer halving keeps the sprite centred on the origin with an odd size, for example a width
    // of 100 or 101 gives hw 50, x -50 and width 101.
    int hw = region.width/2;
    int hh = region.height/2;
    sprite.setBounds(-hw, -hh, hw*2+1, hh*2+1);
    // Portrait or square regions get their height scaled to 800, wider ones to 480, so a 200x400
    // region gets a scale of 2.
    if (region.height >= region.width) {
      sprite.setScale(800.0f / region.height);
    } else {
      sprite.setScale(480.0f / region.height);
    }
    // Cached here so updateBounds and getBounds need not recompute it from the scaled sprite.
    bounds = sprite.getBoundingRectangle();
    
    // These checks only run with assertions enabled: the min filter must be nearest-based and the
    // mag filter mipmap-nearest or linear.
    assert(atlas.getMinFilter() == com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapNearestNearest
        || atlas.getMinFilter() == com.badlogic.gdx.graphics.Texture.TextureFilter.Nearest);
    assert(atlas.getMagFilter() == com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapNearestNearest
        || atlas.getMagFilter() == com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
  }

  @Override
  public final float getWidth() {
    return 0;
  }

  /**
   * Acts only when ratio is non-zero. The space left after the scaled texture size is shrunk on
   * one axis to keep width/height equal to ratio. For ratio 2, w 100 and h 80: pw is 160 and ph is
   * 50, so w stays 100 and h becomes 50, before the bounds and cached rectangle are reset.
   */
  public final void clipTo(Vector2 vector) {
    if (this.ratio != 0) {
      float w = vector.x * QueueScreen.inverseScale - this.texture.getWidth() 
        * sprite.getScaleX();
      float h = vector.y * QueueScreen.inverseScale - this.texture.getHeight()
        * sprite.getScaleY(); 
      float pw = h * this.ratio;
      float ph = w / this.ratio;
      
      if (w > pw) {
        w = pw;
      }
      if (h > ph) {
        h = ph;
      }
      sprite.setBounds(w/2.0f, 
          h/2.0f, 
          -w + 1.0f, 
          -h + 1.0f);
      bounds = sprite.getBoundingRectangle();
    }
  }
  
  @Override
  public final void draw(Renderer renderer) {
    // index2 stays -1 until refresh has registered the sprite.
    renderer.renderCache(this.index2);
  }

  @Override
  public final void drawDegrees(Renderer renderer, Vector2 position, float degrees) {
    assert(false);
  }

  @Override
  public final void drawAt(Renderer renderer, Vector2 position, int ignored) {
    // The screen position is mapped back to world units before the cached handle is drawn there.
    float nx = QueueScreen.scaledInverse(position.x);
    float ny = QueueScreen.scaledInverse(position.y) ;
    renderer.drawHandle(this.index2, nx, ny);
  }

  @Override
  public final void drawRadians(Renderer renderer, Vector2 position, float scale) {
    assert(false);
  }
  
  @Override
  public final void updateBounds(Bounds bounds,
      Vector2 position,
      int ignored,
      float scale) {
    // Copies the cached rectangle truncated to ints, so position and scale have no effect here.
    bounds.left = (int)(this.bounds.x);
    bounds.bottom = (int)(this.bounds.y);
    bounds.right = (int)(this.bounds.width) + bounds.left;
    bounds.top = (int)(this.bounds.height) + bounds.bottom;
  }

  @Override
  public final float getHeight() {
    return 0;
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
    // Needed again whenever the renderer's caches are rebuilt, since the old handle is replaced.
    index2 = registerRegion(sprite);
  }

  public final Rectangle getBounds() {
    return bounds;
  }
}
