/*
 * Checks how the engine handles sprites on each frame on the one-screen EngineHost: draw order set
 * by progress, retirement of validated or timed sprites into the renderer's pool or to disposal,
 * sprites kept out of the drawing while off the view, and how scheduled events compare. The
 * sprites are text labels drawn in the font pass, so the texts the font recorded in the last frame
 * show which sprites were drawn and in what order.
 */
package com.velledex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
public class ActionSchedulerTest {

	private Driver<EngineHost> host;
	private EngineHost.Game game;
	private BitmapFont font;

	@Before
	public void start() {
		// Half a second lets the host create its game and screen before the tests add sprites to
		// it.
		host = Driver.start(EngineHost.class, 500);
		game = host.activity.game;
		font = game.font("dejavu24.fnt");
	}

	/** A text sprite at the world position, drawn in the font pass. */
	private TimedSprite text(String text, float progress, float x, float y) {
		// progress is the value the screen orders sprites by; the Font blend mode puts the sprite
		// in the pass whose texts BitmapFont records.
		TimedSprite sprite = new TimedSprite(new TextLabel(font, text, 0), progress);
		sprite.blendMode = Renderer.BlendMode.Font;
		sprite.setPosition(x, y);
		game.screen.addActor(sprite);
		return sprite;
	}

	private List<String> drawn() {
		List<String> names = new ArrayList<String>();
		for (BitmapFont.DrawnText t : host.texts())
			names.add(t.text);
		return names;
	}

	@Test
	public void drawsSpritesInTheOrderOfTheirProgress() {
		// Given out of order, so drawing must follow rising progress rather than adding order: s5
		// at 0.1 comes first and s2 at 0.9 last.
		float[] progress = {0.5f, 0.2f, 0.9f, 0.35f, 0.7f, 0.1f, 0.6f};
		for (int i = 0; i < progress.length; i++)
			text("s" + i, progress[i], 0, 0);
		host.run(100);
		assertEquals(List.of("s5", "s1", "s3", "s0", "s6", "s4", "s2"), drawn());
	}

	@Test
	public void retiresSpritesAtTheirDeadline() {
		TimedSprite pooled = text("pooled", 0.5f, 0, 0);
		// With a non-zero typeId, the retired sprite is handed back through the renderer's pool
		// under that id.
		pooled.typeId = 7;
		TimedSprite timed = new TimedSprite(new TextLabel(font, "timed", 0), 0.5f) {
			@Override
			public void setScreen(com.velledex.xgame.screen.BaseScreen screen) {
				super.setScreen(screen);
				// The deadline is set in setScreen, after the super call has given the sprite its
				// screen; the sprite is still drawn at 200 and 300 ms and is gone after 700 ms.
				setDeadline2(30);
			}
		};
		timed.blendMode = Renderer.BlendMode.Font;
		timed.setPosition(0, 0);
		game.screen.addActor(timed);
		TimedSprite loading = new TimedSprite(game.createLoadingSpinner(), 0.5f);
		game.screen.addActor(loading);
		host.run(200);
		assertEquals(List.of("pooled", "timed"), drawn());

		// validate lets both retire on the next frame: pooled goes back to the pool, and loading,
		// which has no typeId, is disposed.
		pooled.validate();
		loading.validate();
		host.run(100);
		assertEquals(List.of("timed"), drawn());
		// The pool returns the sprite once for id 7, then has nothing left under that id.
		assertSame(pooled, game.getRenderer().getPool().take(7));
		assertNull(game.getRenderer().getPool().take(7));
		// A sprite that is not pooled is disposed, which unloads its drawable.
		assertNull(game.getRenderer().getFont("loading"));

		// By now the timed sprite's own deadline has passed, so nothing is drawn.
		host.run(400);
		assertTrue(drawn().isEmpty());
	}

	@Test
	public void keepsSpritesOffTheViewOutOfTheDrawingUntilTheyComeBack() {
		TimedSprite away = text("away", 0.5f, 100, 0);
		text("here", 0.4f, 0, 0);
		host.run(100);
		assertEquals(List.of("here"), drawn());
		// process returns false for a sprite that lies off the view.
		assertFalse(away.process(game.getRenderer()));

		away.setPosition(0, 2);
		// Once moved onto the view and attached, the sprite is drawn again, after here because its
		// progress of 0.5 is above 0.4.
		away.attach();
		host.run(100);
		assertEquals(List.of("here", "away"), drawn());
	}

	@Test
	public void retiresASpriteOffTheViewWhileNothingIsDrawn() {
		TimedSprite away = text("away", 0.5f, 100, 0);
		away.typeId = 7;
		host.run(100);
		// A sprite validated while off the view still retires into the pool on the next frame.
		away.validate();
		host.run(100);
		assertSame(away, game.getRenderer().getPool().take(7));
	}

	@Test
	public void ordersAnEventWithoutDeadlineAfterTimedOnes() {
		ScheduledEvent never = new ScheduledEvent();
		never.setScreen(game.screen);
		// never is the one given a deadline and soon has none; compareTo orders never after soon
		// and soon before never.
		never.setDeadline(32000);
		ScheduledEvent soon = new ScheduledEvent();
		soon.setScreen(game.screen);
		assertTrue(never.compareTo(soon) > 0);
		assertTrue(soon.compareTo(never) < 0);
	}
}
