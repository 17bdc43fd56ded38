// Stand-in for libGDX's Mesh (obfuscated names as the project calls them): a real vertex FloatBuffer, no index buffer; drawing does nothing.
package com.badlogic.gdx.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class g {
  private final o[] attributes;
  private final FloatBuffer vertices;

  /**
   * Mesh(maxVertices, attributes): room for maxVertices vertices. The buffer starts empty
   * (position 0, limit 0), like a freshly flipped buffer.
   */
  public g(int maxVertices, o[] attributes) {
    this.attributes = attributes.clone();
    int floatsPerVertex = 0;
    for (o attribute : attributes) {
      floatsPerVertex += attribute.floatCount();
    }
    vertices = ByteBuffer.allocateDirect(maxVertices * floatsPerVertex * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    vertices.flip();
  }

  /** setAutoBind(false): nothing to do. */
  public void b() {
  }

  /** getNumIndices(): there is no index buffer. */
  public int a() {
    return 0;
  }

  /** getVerticesBuffer() */
  public FloatBuffer e() {
    return vertices;
  }

  /** bind(): nothing to do. */
  public void c() {
  }

  /** unbind(): nothing to do. */
  public void d() {
  }

  /** render(GL_TRIANGLES, offset, count), GL10 path: nothing is drawn. */
  public void a(int offset, int count) {
  }

  /** render(shader, GL_TRIANGLES, offset, count), GL20 path: nothing is drawn. */
  public void draw(com.badlogic.gdx.graphics.glutils.e shader, int offset, int count) {
  }

  /** Nothing native to release. */
  public void dispose() {
  }
}
