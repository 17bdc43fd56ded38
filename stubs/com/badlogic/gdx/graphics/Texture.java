// Stand-in for libGDX's Texture with its TextureWrap and TextureFilter enums: size, filters, wrap; binding does nothing.
package com.badlogic.gdx.graphics;

public class Texture implements com.badlogic.gdx.utils.Disposable {
  public enum TextureWrap {
    ClampToEdge, Repeat, MirroredRepeat
  }

  public enum TextureFilter {
    Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear,
    MipMapLinearLinear
  }

  private final int width;
  private final int height;
  private TextureFilter minFilter = TextureFilter.Nearest;
  private TextureFilter magFilter = TextureFilter.Nearest;
  private TextureWrap uWrap = TextureWrap.ClampToEdge;
  private TextureWrap vWrap = TextureWrap.ClampToEdge;

  /** The size comes from the data's pixmap (0 by 0 when there is none, as for ETC1). */
  public Texture(TextureData data) {
    // libGDX takes an ETC1 texture's size from its data; here it stays 0.
    Pixmap pixmap = data == null ? null : data.getPixmap();
    this.width = pixmap == null ? 0 : pixmap.getWidth();
    this.height = pixmap == null ? 0 : pixmap.getHeight();
  }

  /** Nothing to do. */
  public void bind() {
  }

  public void setFilter(TextureFilter min, TextureFilter mag) {
    this.minFilter = min;
    this.magFilter = mag;
  }

  public void setWrap(TextureWrap u, TextureWrap v) {
    this.uWrap = u;
    this.vWrap = v;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public TextureFilter getMinFilter() {
    return minFilter;
  }

  public TextureFilter getMagFilter() {
    return magFilter;
  }

  /** Nothing native to release. */
  @Override
  public void dispose() {
  }
}
