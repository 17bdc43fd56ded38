package com.velledex.xgame.atlas;

/**
 * Mutable record of one region's rectangle, offset, original size and rotation; index -1 is what
 * the name-only lookups in Atlas match.
 */
public final class Region {
  public int index;
  public String name;

  public int x;
  public int y;

  public int width;
  public int height;

  public int offsetX;
  public int offsetY;

  public int originalWidth;
  public int originalHeight;

  public boolean rotated;

  public Region(final int x, final int y, final int width, final int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

}
