// Stand-in for libGDX's VertexAttribute: usage code, component count, shader alias.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
  /** Usage code as the project writes it; 5 marks a colour packed into one float. */
  final int usage;
  final int numComponents;
  final String alias;

  public VertexAttribute(int usage, int numComponents, String alias) {
    this.usage = usage;
    this.numComponents = numComponents;
    this.alias = alias;
  }

  /** Floats this attribute takes in a vertex: 1 for a packed colour, else one per component. */
  int floatCount() {
    return usage == 5 ? 1 : numComponents;
  }
}
