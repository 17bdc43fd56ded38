// Stand-in for libGDX's AndroidApplication: an Activity that sets up Gdx (app, graphics, input, files, GL) around a view and passes its lifecycle to the listener.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.c;
import com.badlogic.gdx.d;
import com.badlogic.gdx.g;
import com.badlogic.gdx.i;

public class AndroidApplication extends Activity {
  private final c input = new c();
  private AndroidGraphics graphics;
  private d listener;

  /** The Application seen through i.a: exit finishes this Activity. */
  private final class App implements g {
    @Override
    public void d() {
      finish();
    }

    @Override
    public Preferences getPreferences(String name) {
      return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
    }
  }

  /**
   * initializeForView(listener, config): sets the statics of i and returns the view standing for
   * the GL surface. The listener is created once the view is laid out.
   */
  public View a(d listener, o config) {
    this.listener = listener;
    graphics = new AndroidGraphics(this, listener, config, input);
    i.a = new App();
    i.b = graphics;
    i.d = input;
    i.e = new AndroidFiles(this);
    i.g = new com.badlogic.gdx.graphics.j();
    i.i = new com.badlogic.gdx.graphics.i();
    return graphics;
  }

  /** The listener given to a(...), for the host and tests. */
  public d getApplicationListener() {
    return listener;
  }

  /** The input object (the project names this getter getPreferences). */
  public c getPreferences() {
    return input;
  }

  @Override
  protected void onPause() {
    if (graphics != null) {
      graphics.pauseApp();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (graphics != null) {
      graphics.resumeApp();
    }
  }

  @Override
  protected void onDestroy() {
    if (graphics != null) {
      graphics.destroyApp();
    }
    super.onDestroy();
  }
}
