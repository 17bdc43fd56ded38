// Stand-in for the ad SDK's banner sizes, in dp.
package com.google.ads;

public final class AdSize {
  /** The standard 320x50 dp banner. */
  public static final AdSize BANNER = new AdSize(320, 50);
  /** The 728x90 dp leaderboard banner. */
  public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

  private final int width;
  private final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
