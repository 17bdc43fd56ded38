// Stand-in for libGDX's GL10: every call does nothing, the renderer is not rebuilt.
package com.badlogic.gdx.graphics;

public class GL10 {
  public void glViewport(int x, int y, int width, int height) {
  }

  public void glDepthMask(boolean flag) {
  }

  public void glBlendFunc(int sfactor, int dfactor) {
  }

  public void glDepthFunc(int func) {
  }

  public void glHint(int target, int mode) {
  }

  public void glClear(int mask) {
  }

  public void glEnable(int cap) {
  }

  public void glDisable(int cap) {
  }

  public void glScissor(int x, int y, int width, int height) {
  }

  /** Unknown no-argument call made before glDisable(GL_DITHER). */
  public void c() {
  }

  /** Unknown no-argument call made after glDisable(GL_DITHER). */
  public void d() {
  }

  public void glMatrixMode(int mode) {
  }

  /** As glLoadMatrixf(m, 0). */
  public void glLoadMatrixf(float[] m) {
  }

  /** As glAlphaFunc(GL_GREATER, ref). */
  public void glAlphaFunc(float ref) {
  }

  public void glPushMatrix() {
  }

  /** As glTranslatef(x, y, 0). */
  public void glTranslatef(float x, float y) {
  }

  /** As glScalef(x, y, 1). */
  public void glScalef(float x, float y) {
  }

  /** As glRotatef(degrees, 0, 0, 1). */
  public void glRotatef(float degrees) {
  }

  public void glPopMatrix() {
  }
}
