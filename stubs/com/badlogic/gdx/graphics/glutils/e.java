// Stand-in for libGDX's ShaderProgram (obfuscated names as the project calls them): keeps its sources, counts as compiled; uniforms and attributes do nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class e {
  private final String vertexShader;
  private final String fragmentShader;

  public e(String vertexShader, String fragmentShader) {
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
  }

  /** isCompiled(): nothing is compiled, so nothing can fail. */
  public boolean b() {
    return vertexShader != null && fragmentShader != null;
  }

  /** getLog() */
  public String a() {
    return b() ? "" : "missing shader source";
  }

  /** enableVertexAttribute(name): nothing to do. */
  public void d(String name) {
  }

  /** setUniformMatrix(name, matrix): nothing to do. */
  public void b(String name, Matrix4 matrix) {
  }

  /** Nothing native to release. */
  public void dispose() {
  }
}
