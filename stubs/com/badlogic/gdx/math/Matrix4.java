// Stand-in for libGDX's Matrix4 (obfuscated member names as the project calls them): a column-major 4x4 float matrix.
package com.badlogic.gdx.math;

public class Matrix4 {
  /** The 16 values, column-major: element (row r, column c) is a[c * 4 + r]. */
  public final float[] a = new float[16];

  public Matrix4() {
    a[0] = 1f;
    a[5] = 1f;
    a[10] = 1f;
    a[15] = 1f;
  }

  /** setToOrtho2D(x, y, width, height): left x, right x + width, bottom y, top y + height, near 0, far 1. */
  public Matrix4 a(float x, float y, float width, float height) {
    return setToOrtho(x, x + width, y, y + height, 0f, 1f);
  }

  /** set(m): copies m. */
  public Matrix4 a(Matrix4 m) {
    System.arraycopy(m.a, 0, a, 0, 16);
    return this;
  }

  /** scale(sx, sy): this = this * scale(sx, sy, 1). */
  public Matrix4 a(float sx, float sy) {
    for (int r = 0; r < 4; r++) {
      a[r] *= sx;
      a[4 + r] *= sy;
    }
    return this;
  }

  /** rotate(radians) about z: this = this * rotationZ(radians). */
  public Matrix4 a(float radians) {
    float cos = (float) Math.cos(radians);
    float sin = (float) Math.sin(radians);
    for (int r = 0; r < 4; r++) {
      float c0 = a[r];
      float c1 = a[4 + r];
      a[r] = c0 * cos + c1 * sin;
      a[4 + r] = c1 * cos - c0 * sin;
    }
    return this;
  }

  /** Orthographic projection of the box [left, right] x [bottom, top] x [-near, -far]. */
  private Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
    java.util.Arrays.fill(a, 0f);
    a[0] = 2f / (right - left);
    a[5] = 2f / (top - bottom);
    a[10] = -2f / (far - near);
    a[12] = -(right + left) / (right - left);
    a[13] = -(top + bottom) / (top - bottom);
    a[14] = -(far + near) / (far - near);
    a[15] = 1f;
    return this;
  }
}
