/*
 * Checks how the screen's input controller hands touches to sprites: a tap goes to the touchable
 * sprite with the highest progress under it, and a drag reaches sprites only while the
 * controller's dragging flag is set. Probe sprites log their down, up and drag calls in order,
 * folding repeats, so a test compares the whole log at once.
 */
package com.velledex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.widget.TextLabel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class InputControllerTest {

	private Driver<EngineHost> host;
	private EngineHost.Game game;

	/** A sprite that records what its pointer does to it; like a marble it can be swept up. */
	private final class Probe extends TimedSprite {
		/**
		 * Calls in order, with each run of one event kept once, e.g. many drag calls give a single
		 * drag.
		 */
		final List<String> events = new ArrayList<String>();

		Probe(String text, float progress, boolean touchable, float x) {
			super(new TextLabel(game.font("dejavu24.fnt"), text, 0), progress);
			this.touchable = touchable;
			setPosition(x, 0);
			game.screen.addActor(this);
		}

		@Override
		public void updateActive(Point pos) {
			record(pos != null ? "down" : "up");
		}

		@Override
		public void onDrag(Vector2 dest) {
			record("drag");
		}

		/** Repeats of one event, as each pixel stepped over brings, count once. */
		private void record(String event) {
			if (events.isEmpty() || !events.get(events.size() - 1).equals(event))
				events.add(event);
		}

		@Override
		public boolean isExpired() {
			return true;
		}
	}

	@Before
	public void start() {
		host = Driver.start(EngineHost.class, 500);
		game = host.activity.game;
	}

	@Test
	public void aTouchGoesToTheForemostTouchableSpriteUnderIt() {
		// All three sit under the tap at (240, 400); front has the highest progress of the
		// touchable ones, 0.6, and the untouchable one at 0.9 is passed over.
		Probe back = new Probe("WWWW", 0.3f, true, 0);
		Probe front = new Probe("WWWW", 0.6f, true, 0);
		Probe untouchable = new Probe("WWWW", 0.9f, false, 0);
		host.run(100).tap(240, 400);
		assertEquals(List.of("down", "up"), front.events);
		assertTrue(back.events.isEmpty());
		assertTrue(untouchable.events.isEmpty());

		// A tap at (20, 400) adds nothing to front's log, which stays at its two events.
		host.tap(20, 400);
		assertEquals(2, front.events.size());
	}

	@Test
	public void aDragStepsOverEveryPixelAndPicksWhatItCrosses() {
		Probe crossed = new Probe("WW", 0.5f, true, 0);
		host.run(100);
		// With dragging off, a swipe across the sprite reaches nothing.
		host.swipe(20, 400, 460, 400);
		assertTrue(crossed.events.isEmpty());

		// With dragging set, one move from x 20 to 460 is enough to give down, drag and up, since
		// the controller steps over every pixel in between.
		game.screen.getInputController().dragging = true;
		host.touch(MotionEvent.ACTION_DOWN, 20, 400);
		host.touch(MotionEvent.ACTION_MOVE, 460, 400);
		host.touch(MotionEvent.ACTION_MOVE, 470, 400);
		host.touch(MotionEvent.ACTION_UP, 470, 400);
		assertEquals(List.of("down", "drag", "up"), crossed.events);
	}
}
