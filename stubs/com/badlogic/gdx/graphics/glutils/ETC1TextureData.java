// Stand-in for libGDX's ETC1TextureData: compressed data, not decoded, so it has no pixmap.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class ETC1TextureData implements com.badlogic.gdx.graphics.TextureData {
  private final com.badlogic.gdx.files.FileHandle file;
  private final boolean mipmaps;

  public ETC1TextureData(com.badlogic.gdx.files.FileHandle file, boolean mipmaps) {
    this.file = file;
    this.mipmaps = mipmaps;
  }

  @Override
  public Pixmap getPixmap() {
    return null;
  }

  @Override
  public String toString() {
    return file + (mipmaps ? " (mipmaps)" : "");
  }
}
