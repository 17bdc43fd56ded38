// Stand-in for libGDX's Vector2: a 2D float vector.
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

  /** Distance to v. */
  public float dst(Vector2 v) {
    float dx = v.x - x;
    float dy = v.y - y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  public Vector2 set(Vector2 v) {
    x = v.x;
    y = v.y;
    return this;
  }

  public Vector2 set(float x, float y) {
    this.x = x;
    this.y = y;
    return this;
  }

  public Vector2 sub(Vector2 v) {
    x -= v.x;
    y -= v.y;
    return this;
  }

  public Vector2 add(Vector2 v) {
    x += v.x;
    y += v.y;
    return this;
  }

  /** Unit length; a zero vector stays zero. */
  public Vector2 nor() {
    float len = (float) Math.sqrt(x * x + y * y);
    if (len != 0f) {
      x /= len;
      y /= len;
    }
    return this;
  }

  public Vector2 mul(float scalar) {
    x *= scalar;
    y *= scalar;
    return this;
  }
}
