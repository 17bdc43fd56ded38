// Stand-in for libGDX's FileTextureData: texture data held as a pixmap.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.c;

public class i implements com.badlogic.gdx.graphics.e {
  private final com.badlogic.gdx.files.FileHandle file;
  private final c pixmap;
  private final boolean mipmaps;

  /** FileTextureData(file, pixmap, format, useMipMaps); a null pixmap is decoded from the file. */
  public i(com.badlogic.gdx.files.FileHandle file, c pixmap, c.a format, boolean mipmaps) {
    this.file = file;
    this.pixmap = pixmap != null ? pixmap : new c(file);
    this.mipmaps = mipmaps;
  }

  @Override
  public c getPixmap() {
    return pixmap;
  }

  @Override
  public String toString() {
    return file + (mipmaps ? " (mipmaps)" : "");
  }
}
