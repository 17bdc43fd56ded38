// Stand-in for libGDX's Application: exit and named preferences.
package com.badlogic.gdx;

public interface Application {
  /** Ends the application. */
  void exit();

  Preferences getPreferences(String name);
}
