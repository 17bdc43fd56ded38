// Stand-in for libGDX's TextureData: where a texture gets its pixels.
package com.badlogic.gdx.graphics;

public interface TextureData {
  /** The decoded pixels, or null when the data is not held as a pixmap (ETC1). */
  Pixmap getPixmap();
}
