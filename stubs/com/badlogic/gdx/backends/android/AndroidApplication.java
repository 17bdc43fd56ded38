// Stand-in for libGDX's AndroidApplication: an Activity that sets up Gdx (app, graphics, input, files, GL) around a view and passes its lifecycle to the listener.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class AndroidApplication extends Activity {
  private final Input input = new Input();
  private AndroidGraphics graphics;
  private ApplicationListener listener;

  /** The Application seen through Gdx.app: exit finishes this Activity. */
  private final class App implements Application {
    @Override
    public void exit() {
      finish();
    }

    @Override
    public Preferences getPreferences(String name) {
      return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
    }
  }

  /**
   * Sets the statics of Gdx and returns the view standing for
   * the GL surface. The listener is created once the view is laid out.
   */
  public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
    this.listener = listener;
    graphics = new AndroidGraphics(this, listener, config, input);
    Gdx.app = new App();
    Gdx.graphics = graphics;
    Gdx.input = input;
    Gdx.files = new AndroidFiles(this);
    // Both GL objects are set here whatever useGL20 says; libGDX sets only the one matching the
    // surface.
    Gdx.gl10 = new com.badlogic.gdx.graphics.GL10();
    Gdx.gl20 = new com.badlogic.gdx.graphics.GL20();
    return graphics;
  }

  /** The listener given to initializeForView, for the host and tests. */
  public ApplicationListener getApplicationListener() {
    return listener;
  }

  public Input getInput() {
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
