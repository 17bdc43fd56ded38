// Stand-in for libGDX's Preferences: named key/value settings; the Android side writes each put straight through.
package com.badlogic.gdx;

public interface Preferences {
  void putBoolean(String key, boolean value);

  /** Returns false when the key is absent. */
  boolean getBoolean(String key);

  void putLong(String key, long value);

  /** Returns 0 when the key is absent. */
  long getLong(String key);

  void putInt(String key, int value);

  /** Returns 0 when the key is absent. */
  int getInt(String key);

  boolean contains(String key);
}
