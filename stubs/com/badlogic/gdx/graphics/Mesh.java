// Stand-in for libGDX's Mesh: a real vertex FloatBuffer, no index buffer; drawing does nothing.
package com.badlogic.gdx.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Mesh {
  private final VertexAttribute[] attributes;
  private final FloatBuffer vertices;

  /**
   * Mesh(maxVertices, attributes): room for maxVertices vertices. The buffer starts empty
   * (position 0, limit 0), like a freshly flipped buffer.
   */
  public Mesh(int maxVertices, VertexAttribute[] attributes) {
    this.attributes = attributes.clone();
    int floatsPerVertex = 0;
    for (VertexAttribute attribute : attributes) {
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

  /** There is no index buffer. */
  public int getNumIndices() {
    // Always 0 here, while libGDX returns the number of indices set.
    return 0;
  }

  public FloatBuffer getVerticesBuffer() {
    return vertices;
  }

  /** Nothing to do. */
  public void bind() {
  }

  /** Nothing to do. */
  public void unbind() {
  }

  /** render(GL_TRIANGLES, offset, count), GL10 path: nothing is drawn. */
  public void render(int offset, int count) {
  }

  /** render(shader, GL_TRIANGLES, offset, count), GL20 path: nothing is drawn. */
  public void draw(com.badlogic.gdx.graphics.glutils.ShaderProgram shader, int offset, int count) {
  }

  /** Nothing native to release. */
  public void dispose() {
  }
}
