// Stand-in for libGDX's GL10 (obfuscated and real names as the project calls them): every call does nothing, the renderer is not rebuilt.
package com.badlogic.gdx.graphics;

public class j {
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

  /** glMatrixMode(mode) */
  public void d(int mode) {
  }

  /** glLoadMatrixf(m, 0) */
  public void a(float[] m) {
  }

  /** glAlphaFunc(GL_GREATER, ref) */
  public void a(float ref) {
  }

  /** glPushMatrix() */
  public void b() {
  }

  /** glTranslatef(x, y, 0) */
  public void b(float x, float y) {
  }

  /** glScalef(x, y, 1) */
  public void a(float x, float y) {
  }

  /** glRotatef(degrees, 0, 0, 1) */
  public void b(float degrees) {
  }

  /** glPopMatrix() */
  public void a() {
  }
}
