// Stand-in for libGDX's Rectangle (obfuscated field names as the project reads them): a = x, b = y, c = width, d = height.
package com.badlogic.gdx.math;

public class Rectangle {
  public float a;
  public float b;
  public float c;
  public float d;

  public Rectangle() {
  }

  public Rectangle(float x, float y, float width, float height) {
    this.a = x;
    this.b = y;
    this.c = width;
    this.d = height;
  }
}
