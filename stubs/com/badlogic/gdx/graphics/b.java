// Stand-in for libGDX's Texture with its TextureWrap (b.a) and TextureFilter (b.b_2) enums (obfuscated names as the project calls them): size, filters, wrap; binding does nothing.
package com.badlogic.gdx.graphics;

public class b implements com.badlogic.gdx.utils.d {
  /** TextureWrap */
  public enum a {
    ClampToEdge, Repeat, MirroredRepeat
  }

  /** TextureFilter */
  public enum b_2 {
    Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear,
    MipMapLinearLinear
  }

  private final int width;
  private final int height;
  private b_2 minFilter = b_2.Nearest;
  private b_2 magFilter = b_2.Nearest;
  private a uWrap = a.ClampToEdge;
  private a vWrap = a.ClampToEdge;

  /** Texture(data): the size comes from the data's pixmap (0 by 0 when there is none, as for ETC1). */
  public b(e data) {
    c pixmap = data == null ? null : data.getPixmap();
    this.width = pixmap == null ? 0 : pixmap.a();
    this.height = pixmap == null ? 0 : pixmap.b();
  }

  /** bind(): nothing to do. */
  public void a() {
  }

  /** setFilter(min, mag) */
  public void a(b_2 min, b_2 mag) {
    this.minFilter = min;
    this.magFilter = mag;
  }

  /** setWrap(u, v) */
  public void a(a u, a v) {
    this.uWrap = u;
    this.vWrap = v;
  }

  /** getWidth() */
  public int b() {
    return width;
  }

  /** getHeight() */
  public int c() {
    return height;
  }

  /** getMinFilter() */
  public b_2 d() {
    return minFilter;
  }

  /** getMagFilter() */
  public b_2 e() {
    return magFilter;
  }

  /** Nothing native to release. */
  @Override
  public void dispose() {
  }
}
