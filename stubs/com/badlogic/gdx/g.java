// Stand-in for libGDX's Application (obfuscated names as the project calls them): exit and named preferences.
package com.badlogic.gdx;

public interface g {
  /** exit(): ends the application. */
  void d();

  Preferences getPreferences(String name);
}
