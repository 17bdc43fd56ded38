// Stand-in for libGDX's FileTextureData: texture data held as a pixmap.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;

public class FileTextureData implements com.badlogic.gdx.graphics.TextureData {
  private final com.badlogic.gdx.files.FileHandle file;
  private final Pixmap pixmap;
  private final boolean mipmaps;

  /** A null pixmap is decoded from the file. */
  public FileTextureData(com.badlogic.gdx.files.FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean mipmaps) {
    this.file = file;
    // Decoded at once; libGDX defers loading until prepare().
    this.pixmap = pixmap != null ? pixmap : new Pixmap(file);
    this.mipmaps = mipmaps;
  }

  @Override
  public Pixmap getPixmap() {
    return pixmap;
  }

  @Override
  public String toString() {
    return file + (mipmaps ? " (mipmaps)" : "");
  }
}
