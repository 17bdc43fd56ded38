// Stand-in for libGDX's ShaderProgram: keeps its sources, counts as compiled; uniforms and attributes do nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class ShaderProgram {
  private final String vertexShader;
  private final String fragmentShader;

  public ShaderProgram(String vertexShader, String fragmentShader) {
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
  }

  /** Nothing is compiled, so nothing can fail. */
  public boolean isCompiled() {
    // True for any non-null sources; libGDX compiles them first.
    return vertexShader != null && fragmentShader != null;
  }

  public String getLog() {
    return isCompiled() ? "" : "missing shader source";
  }

  /** Nothing to do. */
  public void enableVertexAttribute(String name) {
  }

  /** Nothing to do. */
  public void setUniformMatrix(String name, Matrix4 matrix) {
  }

  /** Nothing native to release. */
  public void dispose() {
  }
}
