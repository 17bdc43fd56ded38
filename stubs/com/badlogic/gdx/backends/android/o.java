// Stand-in for libGDX's AndroidApplicationConfiguration (obfuscated names as the project sets them): a = useGL20; the others are kept but unused.
package com.badlogic.gdx.backends.android;

public class o {
  /** useGL20: the graphics report GL20 as available only when this is set. */
  public boolean a;
  /** numSamples */
  public int h;
  /** useAccelerometer */
  public boolean i;
  /** useCompass */
  public boolean j;
  /** touchSleepTime */
  public int k;
  /** useWakelock */
  public boolean l;

  public o() {
  }
}
