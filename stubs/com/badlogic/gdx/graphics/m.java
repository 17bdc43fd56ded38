// Stand-in for libGDX's OrthographicCamera (obfuscated names as the project calls them): viewport, zoom and the combined matrix, centred on (0,0).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class m {
  /** viewportWidth */
  public float j;
  /** viewportHeight */
  public float k;
  /** zoom */
  public float m = 1f;
  /** combined (projection times view) */
  public final Matrix4 f = new Matrix4();

  public m(float viewportWidth, float viewportHeight) {
    this.j = viewportWidth;
    this.k = viewportHeight;
    update();
  }

  /** Recomputes f: an orthographic view of width j*m and height k*m centred on (0,0). */
  public void update() {
    float w = j * m;
    float h = k * m;
    f.a(-w / 2f, -h / 2f, w, h);
  }
}
