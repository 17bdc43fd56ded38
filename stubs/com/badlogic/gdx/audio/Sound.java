// Stand-in for libGDX's Sound: counts plays and keeps the last volume; no sound is made.
package com.badlogic.gdx.audio;

public class Sound {
  private final String name;
  private int playCount;
  private float lastVolume;

  public Sound(com.badlogic.gdx.files.FileHandle file) {
    this.name = file.toString();
  }

  public void play(float volume) {
    playCount++;
    lastVolume = volume;
  }

  public int getPlayCount() {
    return playCount;
  }

  /** The volume of the last play (0 before any). */
  public float getLastVolume() {
    return lastVolume;
  }

  @Override
  public String toString() {
    return name;
  }
}
