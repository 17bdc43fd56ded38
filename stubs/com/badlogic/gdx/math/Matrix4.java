// Stand-in for libGDX's Matrix4: a column-major 4x4 float matrix.
package com.badlogic.gdx.math;

public class Matrix4 {
  /** The 16 values, column-major: element (row r, column c) is val[c * 4 + r]. */
  public final float[] val = new float[16];

  public Matrix4() {
    val[0] = 1f;
    val[5] = 1f;
    val[10] = 1f;
    val[15] = 1f;
  }

  /** Left x, right x + width, bottom y, top y + height, near 0, far 1. */
  public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
    return setToOrtho(x, x + width, y, y + height, 0f, 1f);
  }

  /** Copies m. */
  public Matrix4 set(Matrix4 m) {
    System.arraycopy(m.val, 0, val, 0, 16);
    return this;
  }

  /** this = this * scale(sx, sy, 1). */
  public Matrix4 scale(float sx, float sy) {
    for (int r = 0; r < 4; r++) {
      val[r] *= sx;
      val[4 + r] *= sy;
    }
    return this;
  }

  /** About z, in radians: this = this * rotationZ(radians). */
  public Matrix4 rotate(float radians) {
    float cos = (float) Math.cos(radians);
    float sin = (float) Math.sin(radians);
    for (int r = 0; r < 4; r++) {
      float c0 = val[r];
      float c1 = val[4 + r];
      val[r] = c0 * cos + c1 * sin;
      val[4 + r] = c1 * cos - c0 * sin;
    }
    return this;
  }

  /** Orthographic projection of the box [left, right] x [bottom, top] x [-near, -far]. */
  private Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
    java.util.Arrays.fill(val, 0f);
    val[0] = 2f / (right - left);
    val[5] = 2f / (top - bottom);
    val[10] = -2f / (far - near);
    val[12] = -(right + left) / (right - left);
    val[13] = -(top + bottom) / (top - bottom);
    val[14] = -(far + near) / (far - near);
    val[15] = 1f;
    return this;
  }
}
