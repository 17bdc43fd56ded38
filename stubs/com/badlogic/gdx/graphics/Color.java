// Stand-in for libGDX's Color: WHITE with its packed float bits, and int packing of four components.
package com.badlogic.gdx.graphics;

public class Color {
  public static final Color WHITE = new Color(1f, 1f, 1f, 1f);

  private final float red;
  private final float green;
  private final float blue;
  private final float alpha;

  public Color(float r, float g, float b, float alpha) {
    this.red = r;
    this.green = g;
    this.blue = b;
    this.alpha = alpha;
  }

  /**
   * toFloatBits(): ABGR bytes packed into one float, with the lowest alpha bit cleared so the
   * value is never a NaN (white gives the bits 0xfeffffff).
   */
  public float toFloatBits() {
    int bits = (to255(alpha) << 24) | (to255(blue) << 16) | (to255(green) << 8) | to255(red);
    return Float.intBitsToFloat(bits & 0xfeffffff);
  }

  /** From 0..255 components: alpha in the top byte, red in the low byte. */
  public static int toIntBits(int r, int g, int b, int a) {
    return (a << 24) | (b << 16) | (g << 8) | r;
  }

  private static int to255(float v) {
    return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
  }
}
