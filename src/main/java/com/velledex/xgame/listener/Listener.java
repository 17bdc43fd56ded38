package com.velledex.xgame.listener;

/**
 * Base class whose methods all have empty default implementations.
 */
public class Listener {
  /**
   * Defaults to return Integer.MAX_VALUE for all indices
   */
  public int getMaxInt(final int index) {
    return Integer.MAX_VALUE;
  }

  /**
   * Defaults to return Float.MAX_VALUE for all indices
   */
  public float getMaxFloat(final int index) {
    return Float.MAX_VALUE;
  }

  public void onStart() {
  }

  public void onUpdate() {
  }

  /**
   * Inactive by default, and reports no flags.
   */
  public boolean isActive() {
    return false;
  }

  public boolean hasFlag(final String flag) {
    return false;
  }

  public boolean hasFlag(final String flag, final String[] args) {
    return false;
  }

  public void onMessage(final String message) {
  }

  public void onMessage(final String message, final Object[] args) {
  }

  public void onArgs(final String[] args) {
  }

  public void onPause() {
  }

  public void onResume() {
  }

  public void onDispose() {
  }
}
