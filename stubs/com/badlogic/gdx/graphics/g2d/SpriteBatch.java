// Stand-in for libGDX's SpriteBatch: begin/end and a copy of the projection matrix; nothing is drawn.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
  private final Matrix4 projection = new Matrix4();

  /** SpriteBatch(...) as the project constructs it, with a (byte) 0 argument. */
  public SpriteBatch(byte unused) {
  }

  /** Nothing to do. */
  public void begin() {
  }

  /** Nothing to do. */
  public void end() {
  }

  /** Keeps a copy. */
  public void setProjectionMatrix(Matrix4 m) {
    projection.set(m);
  }

  /** Nothing is held. */
  public void dispose() {
  }

  /** The projection matrix last set (identity at first). */
  Matrix4 getProjectionMatrix() {
    return projection;
  }
}
