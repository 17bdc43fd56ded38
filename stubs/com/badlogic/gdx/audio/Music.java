// Stand-in for libGDX's Music: keeps play, loop, stop and volume; no sound is made.
package com.badlogic.gdx.audio;

public class Music {
  private final String name;
  private boolean playing;
  private boolean looping;
  private float volume = 1f;

  public Music(com.badlogic.gdx.files.FileHandle file) {
    this.name = file.toString();
  }

  public void play() {
    playing = true;
  }

  /** Called right after play(): from now on the track loops. */
  public void c() {
    looping = true;
  }

  public void setVolume(float volume) {
    this.volume = volume;
  }

  public void stop() {
    playing = false;
  }

  public boolean isPlaying() {
    return playing;
  }

  public boolean isLooping() {
    return looping;
  }

  public float getVolume() {
    return volume;
  }

  @Override
  public String toString() {
    return name;
  }
}
