/*
 * Builds one sprite per numbered atlas region under a name, all sharing one scale derived from a
 * target pixel size, and caches each frame in the renderer. Each frame keeps an origin offset, and
 * the draw calls subtract that offset from a position converted by inverseScale. Frame handles
 * live in ids, filled by refresh, so drawing needs refresh first. frameBounds holds each frame's
 * scaled rectangle, which updateBounds re-centres on a position.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.Point;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.atlas.Region;
import com.velledex.xgame.screen.QueueScreen;

public class RegionSequence extends WidgetBase implements Element {
  private Sprite[] frames;
  private int[] ids;

  private Vector2[] offsets;
  private Rectangle[] frameBounds;
  private Vector2 scale;
  private Vector2 origin;
  private Point size;
  private String name = null;
    
  public RegionSequence(String name, Renderer renderer, AtlasTexture atlas, String atlasName, Vector2 pixelSize) {
    super(name, renderer);
    origin = pixelSize;
    int size = atlas.countRegions(atlasName);
    Region region;

    // With several regions the numbering starts at 1, so region 1 is frame 0; a lone region is
    // fetched without an index.
    if (size > 1) {
      region = atlas.getRegion(atlasName, 1); 
    } else {
      region = atlas.getRegion(atlasName);
    }
    
    // The reference size comes from the first frame's offsetX and offsetY.
    this.size = new Point(region.offsetX, region.offsetY);
    // Maps the reference size onto the requested pixel size, dividing by size minus one: 99
    // scaled-inverse pixels over a size of 100 gives a scale of 1.0. Sizes must exceed 1.
    scale = new Vector2(
        QueueScreen.scaledInverse(pixelSize.x) / (this.size.x - 1) * 1.0f,
        QueueScreen.scaledInverse(pixelSize.y) / (this.size.y - 1) * 1.0f);
    offsets = new Vector2[size];
    frames = new Sprite[size];
    ids = new int[size];
    frameBounds = new Rectangle[size];
    
    // Frame 0 reuses the region already fetched; later frames take index i+1, so three regions
    // become indices 1, 2 and 3.
    for (int i =0; i < size; i++) {
      if (i != 0) {
        region = atlas.getRegion(atlasName, (i % size) + 1);
      }
      
      // The origin offset is half the packed offset less the original size, for example offsetX 40
      // and originalWidth 30 give -10.
      float ox = (region.offsetX/2.0f - region.originalWidth);
      float oy = (region.offsetY/2.0f - region.originalHeight);
      
      offsets[i] = new Vector2(ox, oy);
      frames[i] = new Sprite(
          atlas,
          region.x * 1,
          region.y * 1,
          region.width * 1,
          region.height * 1);
      if (i >= size) {
        frames[i].flip(true, false);
      } 
      frames[i].setOrigin(offsets[i].x, offsets[i].y);
      // Placing at zero sets x and y to minus the offset before scaling; the following lines then
      // re-read the bounds so they include the scale.
      placeFrame(frames[i], new Vector2(0, 0), i);
      
      frames[i].setScale(this.scale.x, this.scale.y);
      frameBounds[i] = frames[i].getBoundingRectangle();
    }
  }
  
  /**
   * For the stored frames this is zero, since placeFrame at construction set x to minus the same
   * offset.
   */
  private float frameX(int i) {
    return offsets[i].x + frames[i].getX(); 
  }
  
  /**
   * Converts a screen position to world units and shifts by the frame's offset so the origin sits
   * on it, keeping size. It also overwrites frameBounds for that index, even when given a copied
   * sprite.
   */
  private void placeFrame(
      Sprite frame,
      Vector2 place, 
      int index) {
    frame.setBounds(place.x * QueueScreen.inverseScale - offsets[index].x,
        place.y * QueueScreen.inverseScale - offsets[index].y,
        frame.getWidth(),
        frame.getHeight());
    frameBounds[index] = frame.getBoundingRectangle(); 
  }
  
  private float frameY(int i) {
    return offsets[i].y + frames[i].getY();
  }
  
  @Override
  public final float getWidth() {
    // The reference size times the per-axis scale, converted back to screen units.
    return size.x * QueueScreen.scaled(this.scale.x);
  }

  @Override
  public final float getHeight() {
    return size.y * QueueScreen.scaled(this.scale.y);
  }

  /**
   * Works on a copy so the cached frame is untouched; Sprite rotation takes degrees, hence the
   * conversion, and the caller owns the result.
   */
  public final Sprite createRotatedFrame(Vector2 position, float radians, int index) {
    Sprite frame = new Sprite(this.frames[index]);
    placeFrame(frame, position, index);
    frame.setRotation(radians * 180.0f  / (float)Math.PI);
    return frame;
  }
  
  @Override
  public final void draw(Renderer renderer) {
    // Only frame 0's cache is rendered here.
    renderer.renderCache(this.ids[0]);
  }
  
  @Override
  public final void drawDegrees(Renderer renderer, Vector2 position, float degrees) {
    float realX = position.x * QueueScreen.inverseScale - this.frameX(0);
    float realY = position.y * QueueScreen.inverseScale - this.frameY(0);
    renderer.drawAtRotated(this.ids[0], realX, realY,  degrees * 180.0f / (float)Math.PI);
  }
  
  @Override
  public final void drawAt(Renderer renderer, Vector2 position, int index) {
    // Needs a prior retain (checked only with assertions on) and a refresh so ids[index] is a
    // valid handle.
    assert(getRefCount() > 0);
    float realX = position.x * QueueScreen.inverseScale - this.frameX(index);
    float realY = position.y * QueueScreen.inverseScale - this.frameY(index);
    renderer.drawHandle(this.ids[index], realX, realY);
    
  }

  @Override
  public final void updateBounds(
      Bounds bounds,
      Vector2 position,
      int index,
      float scale) {
    // Centres the frame's cached rectangle on the world position, scales the half-extents and pads
    // each by 1. With x 0, width 20, a world x of 50 and scale 2: cx is 60, hw is 21, so left is
    // 39 and right is 81.
    Rectangle bound = frameBounds[index];
    
    float hw = bound.width / 2.0f;
    float hh = bound.height / 2.0f;
    float cx = bound.x + hw + position.x * QueueScreen.inverseScale;
    float cy = bound.y + hh + position.y * QueueScreen.inverseScale;
    hw = hw * scale + 1.0f;
    hh = hh * scale + 1.0f; 
    bounds.left = cx - hw;
    bounds.bottom = cy - hh;
    bounds.right = cx + hw;
    bounds.top = cy + hh;
  }

  @Override
  public final void drawRadians(Renderer renderer, Vector2 position, float radians) {
    float realX = position.x * QueueScreen.inverseScale - frameX(0);
    float realY = position.y * QueueScreen.inverseScale - frameY(0);
    renderer.drawAtScaled(this.ids[0], realX, realY, radians);
  }

  @Override
  public final float getHalfWidth() {
    return size.x / 2 * QueueScreen.scaled(this.scale.x);
  }

  @Override
  public final float getHalfHeight() {
    return size.y / 2 * QueueScreen.scaled(this.scale.y);
  }

  @Override
  public void refresh() {
    // Each frame gets its own single-region cache, and ids[i] matches frames[i].
    for (int i = 0; i < frames.length; i++) { 
      ids[i] = registerRegion(frames[i]);  
    }
  }  
}
