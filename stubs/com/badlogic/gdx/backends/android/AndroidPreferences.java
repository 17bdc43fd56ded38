// Stand-in for libGDX's Android Preferences: hands each call on to SharedPreferences and applies every put at once.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

final class AndroidPreferences implements Preferences {
  private final SharedPreferences shared;

  AndroidPreferences(SharedPreferences shared) {
    this.shared = shared;
  }

  @Override
  public void putBoolean(String key, boolean value) {
    // This stub applies each put at once, unlike libGDX, whose Android preferences keep puts in an
    // editor until flush().
    shared.edit().putBoolean(key, value).apply();
  }

  @Override
  public boolean getBoolean(String key) {
    return shared.getBoolean(key, false);
  }

  @Override
  public void putLong(String key, long value) {
    shared.edit().putLong(key, value).apply();
  }

  @Override
  public long getLong(String key) {
    return shared.getLong(key, 0L);
  }

  @Override
  public void putInt(String key, int value) {
    shared.edit().putInt(key, value).apply();
  }

  @Override
  public int getInt(String key) {
    return shared.getInt(key, 0);
  }

  @Override
  public boolean contains(String key) {
    return shared.contains(key);
  }
}
