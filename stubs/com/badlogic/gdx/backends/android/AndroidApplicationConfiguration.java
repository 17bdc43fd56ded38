// Stand-in for libGDX's AndroidApplicationConfiguration: useGL20 is read; the others are kept but unused.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
  /** The graphics report GL20 as available only when this is set. */
  public boolean useGL20;
  public int numSamples;
  public boolean useAccelerometer;
  public boolean useCompass;
  public int touchSleepTime;
  public boolean useWakelock;

  public AndroidApplicationConfiguration() {
  }
}
