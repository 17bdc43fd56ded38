// Stand-in for libGDX's SpriteBatch (obfuscated names as the project calls them): begin/end and a copy of the projection matrix; nothing is drawn.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class f {
  private final Matrix4 projection = new Matrix4();

  /** SpriteBatch(...) as the project constructs it, with a (byte) 0 argument. */
  public f(byte unused) {
  }

  /** begin(): nothing to do. */
  public void a() {
  }

  /** end(): nothing to do. */
  public void b() {
  }

  /** setProjectionMatrix(m): keeps a copy. */
  public void a(Matrix4 m) {
    projection.a(m);
  }

  /** dispose(): nothing is held. */
  public void dispose() {
  }

  /** The projection matrix last set (identity at first). */
  Matrix4 getProjectionMatrix() {
    return projection;
  }
}
