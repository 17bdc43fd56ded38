package com.velledex.xgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.velledex.xgame.android.XGameAndroid;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for an XGameAndroid Activity under Robolectric: builds it, runs its main
 * looper, and hands it touches and BACK presses in screen pixels, as a finger would.
 */
public final class Driver<A extends XGameAndroid> {

	public final ActivityController<A> controller;
	public final A activity;

	private Driver(Class<A> type) {
		// setup() takes the Activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
	}

	/** Builds and shows the Activity, then lets it run for the given time. */
	public static <A extends XGameAndroid> Driver<A> start(Class<A> type, long millis) {
		return new Driver<A>(type).run(millis);
	}

	public Driver<A> run(long millis) {
		// This advances the looper clock and runs every main-looper task due within the time,
		// frames included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return this;
	}

	/** The texts drawn in the last frame that show on screen. */
	public List<BitmapFont.DrawnText> texts() {
		return BitmapFont.drawn();
	}

	public boolean shows(String text) {
		return find(text) != null;
	}

	public BitmapFont.DrawnText find(String text) {
		for (BitmapFont.DrawnText t : texts())
			if (t.text.equals(text))
				return t;
		return null;
	}

	public Driver<A> tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// 50 ms between down and up lets a frame see the press.
		run(50);
		touch(MotionEvent.ACTION_UP, x, y);
		return run(50);
	}

	/** Taps the text shown on screen and lets the menu move on. */
	public Driver<A> tap(String text) {
		BitmapFont.DrawnText t = find(text);
		if (t == null)
			throw new AssertionError("\"" + text + "\" is not on screen: " + texts());
		// 1500 ms lets the menu's transition finish before the next tap.
		return tap(t.x, t.y).run(1500);
	}

	/** Drags one finger from one pixel to the other in eight moves, 16 ms apart. */
	public Driver<A> swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			run(16);
			// Each move goes one eighth of the way, so a 72 px swipe moves 9 px per step. The last
			// move lands on the end point, about 128 ms after the down.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return run(50);
	}

	public Driver<A> back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(50);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are the same for every event. The event is recycled only
		// after dispatch has used it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
