// Stand-in for libGDX's Android graphics and GL surface: a View that creates/resizes the listener once laid out, renders every 16 ms on the main looper, and passes touches and BACK to the input processor.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ApplicationListener;

final class AndroidGraphics extends View implements Graphics {
  private static final long FRAME_MILLIS = 16;
  /** libGDX's key code for BACK. */
  private static final int KEY_BACK = 4;

  private final ApplicationListener listener;
  private final AndroidApplicationConfiguration config;
  private final Input input;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable frame = this::renderFrame;

  private boolean created;
  private boolean activityPaused;
  private boolean listenerPaused;
  private boolean destroyed;
  private boolean looping;
  private long lastFrameTime;
  private float delta;

  AndroidGraphics(Context context, ApplicationListener listener, AndroidApplicationConfiguration config, Input input) {
    super(context);
    this.listener = listener;
    this.config = config;
    this.input = input;
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    setOnKeyListener(this::onKeyEvent);
  }

  @Override
  public boolean isGL20Available() {
    return config.useGL20;
  }

  // getWidth() and getHeight() are the View's own: the surface's size in pixels.

  @Override
  public float getDeltaTime() {
    return delta;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w <= 0 || h <= 0 || destroyed) {
      return;
    }
    if (!created) {
      created = true;
      requestFocus();
      listener.create();
    }
    listener.resize(w, h);
    startLoop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    InputProcessor processor = input.getInputProcessor();
    if (processor == null) {
      return true;
    }
    int index = event.getActionIndex();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        processor.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
        break;
      case MotionEvent.ACTION_MOVE:
        for (int p = 0; p < event.getPointerCount(); p++) {
          processor.touchDragged((int) event.getX(p), (int) event.getY(p), event.getPointerId(p));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        processor.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
        break;
      case MotionEvent.ACTION_CANCEL:
        for (int p = 0; p < event.getPointerCount(); p++) {
          processor.touchUp((int) event.getX(p), (int) event.getY(p), event.getPointerId(p));
        }
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * BACK reaches the processor (on key down) and is consumed only once the input catches it;
   * until then it is left to the Activity.
   */
  private boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK || !input.isCatchBackKey()) {
      return false;
    }
    // Only key down is passed on here; libGDX also sends key up for BACK.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      InputProcessor processor = input.getInputProcessor();
      if (processor != null) {
        processor.keyDown(KEY_BACK);
      }
    }
    return true;
  }

  /** Activity paused: pause the listener (once created) and stop the frames. */
  void pauseApp() {
    activityPaused = true;
    stopLoop();
    if (created && !destroyed && !listenerPaused) {
      listenerPaused = true;
      listener.pause();
    }
  }

  /** Activity resumed: resume the listener if it was paused after create, and restart the frames. */
  void resumeApp() {
    activityPaused = false;
    if (!created || destroyed) {
      return;
    }
    if (listenerPaused) {
      listenerPaused = false;
      listener.resume();
    }
    startLoop();
  }

  /** Activity destroyed: stop the frames and dispose the listener once (if it was created). */
  void destroyApp() {
    stopLoop();
    if (created && !destroyed) {
      destroyed = true;
      listener.dispose();
    }
    destroyed = true;
  }

  private void startLoop() {
    if (looping || !created || activityPaused || destroyed) {
      return;
    }
    looping = true;
    lastFrameTime = SystemClock.uptimeMillis();
    // Frames run on the main thread here, so render and input never overlap; libGDX renders on the
    // GL thread and queues input to it.
    handler.post(frame);
  }

  private void stopLoop() {
    looping = false;
    handler.removeCallbacks(frame);
  }

  private void renderFrame() {
    if (!looping) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    delta = (now - lastFrameTime) / 1000f;
    lastFrameTime = now;
    com.badlogic.gdx.graphics.g2d.BitmapFont.clearDrawn();
    listener.render();
    if (looping) {
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  }
}
