// Stand-in for libGDX's Sprite: a textured quad with origin, scale, rotation, flip, and its 20 vertex floats.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

public class Sprite {
  private final Texture texture;
  private final int srcX;
  private final int srcY;
  private final int srcWidth;
  private final int srcHeight;
  private float x;
  private float y;
  private float width;
  private float height;
  private float originX;
  private float originY;
  private float rotation;
  private float scaleX = 1f;
  private float scaleY = 1f;
  private boolean flipX;
  private boolean flipY;
  private final float[] vertices = new float[20];

  /**
   * Sprite(texture, srcX, srcY, srcWidth, srcHeight): the region in texture pixels (y down from
   * the top of the image); the sprite is sized like the region, at (0,0), origin at its centre.
   */
  public Sprite(Texture texture, int srcX, int srcY, int srcWidth, int srcHeight) {
    this.texture = texture;
    this.srcX = srcX;
    this.srcY = srcY;
    this.srcWidth = srcWidth;
    this.srcHeight = srcHeight;
    this.width = Math.abs(srcWidth);
    this.height = Math.abs(srcHeight);
    this.originX = width / 2f;
    this.originY = height / 2f;
  }

  public Sprite(Sprite s) {
    this.texture = s.texture;
    this.srcX = s.srcX;
    this.srcY = s.srcY;
    this.srcWidth = s.srcWidth;
    this.srcHeight = s.srcHeight;
    this.x = s.x;
    this.y = s.y;
    this.width = s.width;
    this.height = s.height;
    this.originX = s.originX;
    this.originY = s.originY;
    this.rotation = s.rotation;
    this.scaleX = s.scaleX;
    this.scaleY = s.scaleY;
    this.flipX = s.flipX;
    this.flipY = s.flipY;
  }

  /** Each true argument toggles that mirror. */
  public void flip(boolean x, boolean y) {
    flipX ^= x;
    flipY ^= y;
  }

  /** setOrigin(originX, originY), relative to the sprite's lower-left corner. */
  public void setOrigin(float originX, float originY) {
    this.originX = originX;
    this.originY = originY;
  }

  /** The origin is left as it is. */
  public void setBounds(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** setRotation(degrees), counter-clockwise about the origin. */
  public void setRotation(float degrees) {
    this.rotation = degrees;
  }

  /** setScale(scaleX, scaleY) about the origin. */
  public void setScale(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public void setScale(float scale) {
    setScale(scale, scale);
  }

  /** A new rectangle around the transformed corners. */
  public Rectangle getBoundingRectangle() {
    float[] v = getVertices();
    float minX = v[0];
    float maxX = v[0];
    float minY = v[1];
    float maxY = v[1];
    for (int i = 5; i < 20; i += 5) {
      minX = Math.min(minX, v[i]);
      maxX = Math.max(maxX, v[i]);
      minY = Math.min(minY, v[i + 1]);
      maxY = Math.max(maxY, v[i + 1]);
    }
    // A new rectangle on each call; libGDX reuses one per sprite, so a kept reference changes on
    // later calls.
    return new Rectangle(minX, minY, maxX - minX, maxY - minY);
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public Texture getTexture() {
    return texture;
  }

  /**
   * getVertices(): 4 vertices of (x, y, packed colour, u, v) in the order lower-left, upper-left,
   * upper-right, lower-right. Corners are scaled and rotated about the origin, then moved to the
   * position. The returned array is the sprite's own and is refreshed on each call.
   */
  public float[] getVertices() {
    float[] cornerX = {-originX, -originX, width - originX, width - originX};
    float[] cornerY = {-originY, height - originY, height - originY, -originY};
    double radians = Math.toRadians(rotation);
    float cos = (float) Math.cos(radians);
    float sin = (float) Math.sin(radians);
    float pivotX = x + originX;
    float pivotY = y + originY;

    int texWidth = texture == null ? 0 : texture.getWidth();
    int texHeight = texture == null ? 0 : texture.getHeight();
    // A zero-size texture gives 0 here instead of dividing by zero.
    float uLeft = texWidth == 0 ? 0f : (float) srcX / texWidth;
    float uRight = texWidth == 0 ? 0f : (float) (srcX + srcWidth) / texWidth;
    float vTop = texHeight == 0 ? 0f : (float) srcY / texHeight;
    float vBottom = texHeight == 0 ? 0f : (float) (srcY + srcHeight) / texHeight;
    if (flipX) {
      float t = uLeft;
      uLeft = uRight;
      uRight = t;
    }
    if (flipY) {
      float t = vTop;
      vTop = vBottom;
      vBottom = t;
    }
    float[] u = {uLeft, uLeft, uRight, uRight};
    float[] v = {vBottom, vTop, vTop, vBottom};
    // Always white; libGDX uses the sprite's colour, which this stub cannot set.
    float colour = com.badlogic.gdx.graphics.Color.WHITE.toFloatBits();

    for (int k = 0; k < 4; k++) {
      float sx = cornerX[k] * scaleX;
      float sy = cornerY[k] * scaleY;
      int o = k * 5;
      vertices[o] = sx * cos - sy * sin + pivotX;
      vertices[o + 1] = sx * sin + sy * cos + pivotY;
      vertices[o + 2] = colour;
      vertices[o + 3] = u[k];
      vertices[o + 4] = v[k];
    }
    return vertices;
  }
}
