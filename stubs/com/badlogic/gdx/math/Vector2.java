// Stand-in for libGDX's Vector2 (obfuscated method names as the project calls them): a 2D float vector.
package com.badlogic.gdx.math;

public class Vector2 {
  public float x;
  public float y;

  public Vector2() {
  }

  public Vector2(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public Vector2(Vector2 v) {
    this.x = v.x;
    this.y = v.y;
  }

  /** dst(v): distance to v. */
  public float d(Vector2 v) {
    float dx = v.x - x;
    float dy = v.y - y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  /** set(v) */
  public Vector2 a(Vector2 v) {
    x = v.x;
    y = v.y;
    return this;
  }

  /** set(x, y) */
  public Vector2 a(float x, float y) {
    this.x = x;
    this.y = y;
    return this;
  }

  /** sub(v) */
  public Vector2 b(Vector2 v) {
    x -= v.x;
    y -= v.y;
    return this;
  }

  /** add(v) */
  public Vector2 c(Vector2 v) {
    x += v.x;
    y += v.y;
    return this;
  }

  /** nor(): unit length; a zero vector stays zero. */
  public Vector2 a() {
    float len = (float) Math.sqrt(x * x + y * y);
    if (len != 0f) {
      x /= len;
      y /= len;
    }
    return this;
  }

  /** mul(scalar) */
  public Vector2 a(float scalar) {
    x *= scalar;
    y *= scalar;
    return this;
  }
}
