// Stand-in for libGDX's OrthographicCamera: viewport, zoom and the combined matrix, centred on (0,0).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class OrthographicCamera {
  public float viewportWidth;
  public float viewportHeight;
  public float zoom = 1f;
  /** Projection times view. */
  public final Matrix4 combined = new Matrix4();

  public OrthographicCamera(float viewportWidth, float viewportHeight) {
    this.viewportWidth = viewportWidth;
    this.viewportHeight = viewportHeight;
    update();
  }

  /** Recomputes combined: an orthographic view of width viewportWidth*zoom and height viewportHeight*zoom centred on (0,0). */
  public void update() {
    float w = viewportWidth * zoom;
    float h = viewportHeight * zoom;
    combined.setToOrtho2D(-w / 2f, -h / 2f, w, h);
  }
}
