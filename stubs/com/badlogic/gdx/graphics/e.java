// Stand-in for libGDX's TextureData (obfuscated type name as the project calls it): where a texture gets its pixels.
package com.badlogic.gdx.graphics;

public interface e {
  /** The decoded pixels, or null when the data is not held as a pixmap (ETC1). */
  c getPixmap();
}
