/*
 * Drives the real game activity through its main menu with pixel taps, text taps and BACK presses,
 * then checks what each menu job leaves behind: toggle frames and saved preferences, help pages
 * and board cells, started intents, dashboard opens and unlocked achievements. Each test starts a
 * fresh activity that runs for three seconds, after OpenFeint's recorded state is reset. Private
 * state of the game and its menu is read by reflection through field, which frame builds on. Tests
 * that restart the game destroy the controller before calling start again, so saved preferences
 * carry over while in-memory state is built anew.
 */
package com.velledex.marblebreaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.velledex.marblebreaker.MarbleBreakerActivity;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.marblebreaker.actors.BoardPiece;
import com.velledex.xgame.Driver;
import com.velledex.xgame.TimedSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu's jobs, played on the running game with taps and BACK presses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MenuTest {

	/** The toggles under the main menu, and the level and help page buttons, in screen pixels. */
	private static final float[] HELP = {96, 666}, SOUND = {240, 666}, MUSIC = {384, 666};
	/**
	 * Like the toggles, these are screen pixels for the 480 by 800 qualifier set on the class; the
	 * level buttons sit on one row and the page buttons on another.
	 */
	private static final float[] MINUS = {144, 402}, PLUS = {336, 402};
	private static final float[] PAGE_BACK = {96, 580}, PAGE_NEXT = {384, 580};

	/**
	 * Both are replaced on every start, including the restarts inside tests, so host must be
	 * fetched again from the new activity each time.
	 */
	private Driver<MarbleBreakerActivity> game;
	private MarbleMainGame host;

	@Before
	public void start() {
		// Reset before every launch so the OpenFeint achievements and counts the tests check come
		// only from this run.
		OpenFeint.reset();
		// Three seconds of looper time comes before the first assertion, and the tests tap menu
		// texts such as Play right away.
		game = Driver.start(MarbleBreakerActivity.class, 3000);
		host = (MarbleMainGame) game.activity.getApplicationListener();
	}

	/**
	 * Looks the field up on type rather than on the owner's runtime class, so a field declared in
	 * a superclass such as TimedSprite is found when type names that class; a wrong name throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Reads the menu's toggle sprite by name, then its frame index; the tests expect 2 while a
	 * setting is on and 0 while it is off.
	 */
	private int frame(String toggle) throws Exception {
		Object menu = field(host, MarbleMainGame.class, "menu");
		return (Integer) field(field(menu, MenuScreen.class, toggle), TimedSprite.class, "frame");
	}

	/**
	 * The tap itself presses for 50 ms and releases; millis more of looper time lets the menu
	 * finish reacting before the next assertion.
	 */
	private Driver<MarbleBreakerActivity> tap(float[] at, long millis) {
		return game.tap(at[0], at[1]).run(millis);
	}

	/**
	 * The preferences file the game keeps its sound, music and rate-prompt values in; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MarbleBreaker", 0);
	}

	/**
	 * Takes the next Intent the activity started and requires it to be ACTION_VIEW, so each call
	 * expects exactly one pending start.
	 */
	private String opened() {
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void soundAndMusicTogglesFlipPersistAndShowTheirSetting() throws Exception {
		// These come from the game's own resource cache, so their play count and playing state
		// show what the game itself did with them.
		Sound click = (Sound) host.getResources().get("click.wav", Sound.class);
		Music music = (Music) host.getResources().get("theme.wav", Music.class);
		assertTrue(music.isPlaying());
		// With no saved setting, music is already playing and the sound toggle shows frame 2.
		assertEquals(2, frame("soundToggle"));

		tap(SOUND, 500);
		assertFalse(saved().getBoolean("sound", true));
		assertEquals(0, frame("soundToggle"));
		// Credits and OK are both taps that would click with sound on; with sound off the count
		// must not move.
		int clicks = click.getPlayCount();
		game.tap("Credits").tap("OK");
		assertEquals(clicks, click.getPlayCount());
		tap(SOUND, 500);
		assertEquals(2, frame("soundToggle"));
		// Turning sound back on gives exactly one click, from the toggle tap itself.
		assertEquals(clicks + 1, click.getPlayCount());

		tap(MUSIC, 500);
		assertFalse(music.isPlaying());
		assertEquals(0, frame("musicToggle"));
		// Sound goes off again, so both settings are off when the game restarts.
		tap(SOUND, 500);

		// Both stay off when the game starts again.
		game.controller.pause().stop().destroy();
		// The restart rebuilds activity and host, so the toggle frames can only come from the
		// saved preferences.
		start();
		assertEquals(0, frame("soundToggle"));
		assertEquals(0, frame("musicToggle"));
		// The new run has its own Music instance, fetched again before checking that it stays
		// silent until MUSIC is tapped.
		music = (Music) host.getResources().get("theme.wav", Music.class);
		assertFalse(music.isPlaying());
		tap(MUSIC, 500);
		assertTrue(music.isPlaying());
	}

	@Test
	public void helpStepsThroughItsEightPagesAndLogsItsAchievement() throws Exception {
		// Help opens on page 1, whose demo board holds two pieces of type 2 on row 8, in columns 2
		// and 6.
		tap(HELP, 3000);
		assertTrue(game.shows("Page 1/8"));
		assertTrue(game.shows("Objective of the"));
		// The board's cells are read straight from the game, as the same array the help demo
		// changes.
		BoardPiece[][] cells = (BoardPiece[][]) field(field(host, MarbleMainGame.class, "board"),
			com.velledex.marblebreaker.actors.GameBoard.class, "cells");
		assertEquals(2, cells[2][8].typeId);
		assertEquals(2, cells[6][8].typeId);

		// Leaving page 1 shoots its demo marble into the other; the buttons wait for it.
		tap(PAGE_NEXT, 100);
		assertTrue(game.shows("Page 2/8"));
		// A second PAGE_NEXT only 100 ms later is ignored while the demo marble is moving, so the
		// page stays at 2.
		tap(PAGE_NEXT, 100);
		assertTrue(game.shows("Page 2/8"));
		// After three more seconds both demo cells are empty: the shot marble and the one it hit
		// are gone.
		game.run(3000);
		assertNull(cells[6][8]);
		assertNull(cells[2][8]);
		tap(PAGE_BACK, 1000);
		assertTrue(game.shows("Page 1/8"));
		// Pages 2 to 8 each get three seconds to settle; the drawn texts become the failure
		// message if a page is missing.
		for (int page = 2; page <= 8; page++) {
			tap(PAGE_NEXT, 3000);
			assertTrue(game.texts().toString(), game.shows("Page " + page + "/8"));
		}
		// Reaching page 8 unlocks nothing yet.
		assertTrue(OpenFeint.getUnlockedAchievements().isEmpty());
		// PAGE_NEXT on the last page leaves help for the main menu and unlocks exactly one
		// achievement, the id checked below.
		tap(PAGE_NEXT, 3000);
		assertTrue(game.shows("Main Menu"));
		assertEquals(java.util.List.of("1316602"), OpenFeint.getUnlockedAchievements());

		// PAGE_BACK on page 1 also leaves help for the main menu.
		tap(HELP, 3000);
		tap(PAGE_BACK, 3000);
		assertTrue(game.shows("Main Menu"));
	}

	@Test
	public void creditsOpenTheLinkedSites() {
		// Each credit line opens its link through an ACTION_VIEW intent; the GAME ENGINE heading
		// starts nothing.
		game.tap("Credits");
		game.tap("Bluecrest Studio");
		assertEquals("market://developer?pub=Example+Studio", opened());
		game.tap("melodyhall.example");
		assertEquals("http://www.melodyhall.example/", opened());
		game.tap("libGDX");
		assertEquals("http://www.libgdx.com/", opened());
		game.tap("GAME ENGINE");
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		game.tap("OK");
		assertTrue(game.shows("Main Menu"));
	}

	@Test
	public void exitAsksFirstAndScoresOpenTheLeaderboards() {
		// No keeps the main menu, Scores opens the dashboard once, and Yes on the exit question
		// finishes the activity.
		game.tap("Exit").tap("No");
		assertTrue(game.shows("Main Menu"));
		game.tap("Scores");
		assertEquals(1, Dashboard.getOpenCount());
		game.tap("Exit");
		assertTrue(game.shows("Exit Game?"));
		game.tap("Yes");
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void theLevelChoiceStaysWithinTheBestLevelAndIsKeptPerMode() throws Exception {
		// Records level 3 as the best reached in the mode that Standard picks, so its level choice
		// runs from 1 to 3 while Time stays at 1.
		host.onLevelReached(1, 3);
		game.tap("Play").tap("Standard");
		assertTrue(game.shows("Select Level"));
		assertTrue(game.shows("1"));
		Object menu = field(host, MarbleMainGame.class, "menu");
		// At level 1 the minus button's frame is 2; at level 3 the plus button's frame is 2 as
		// well.
		assertEquals(2, field(field(menu, MenuScreen.class, "minusButton"), TimedSprite.class, "frame"));
		tap(MINUS, 500);
		assertTrue(game.shows("1"));
		tap(PLUS, 500);
		tap(PLUS, 500);
		assertTrue(game.shows("3"));
		assertEquals(2, field(field(menu, MenuScreen.class, "plusButton"), TimedSprite.class, "frame"));
		// PLUS at 3 stays at 3 and MINUS then gives 2, so the choice is clamped to the range 1 to
		// 3.
		tap(PLUS, 500);
		assertTrue(game.shows("3"));
		tap(MINUS, 500);
		assertTrue(game.shows("2"));

		// Cancel returns to mode select; Time shows its own choice of 1, while Standard still has
		// 2.
		game.tap("Cancel");
		assertTrue(game.shows("Select Mode"));
		game.tap("Time");
		assertTrue(game.shows("1"));
		game.tap("Cancel").tap("Standard");
		assertTrue(game.shows("2"));
		// Play starts the chosen level, whose banner reads LEVEL 2.
		game.tap("Play").run(2000);
		assertTrue(game.texts().toString(), game.shows("LEVEL 2"));

		// Leaving the game and choosing Endless skips the level choice and shows 0 with no LEVEL
		// text.
		game.back().run(1500).tap("Leave Game").tap("Play").tap("Endless").run(2000);
		assertFalse(game.shows("Select Level"));
		assertTrue(game.texts().toString(), game.shows("0"));
		assertFalse(game.texts().toString().contains("LEVEL"));
	}

	/** Starts the game again after the given number of plays, asking to rate or not. */
	private void restartAfter(long plays, boolean canAskRate) {
		// The activity is destroyed before the values are written, so the new run reads plays and
		// canAskRate; each Play tap then adds one to the saved count.
		game.controller.pause().stop().destroy();
		saved().edit().putLong("RateCheckTimes", plays).putBoolean("CanAskRate", canAskRate).commit();
		start();
	}

	@Test
	public void theRatePromptComesOnTheFifthPlayOncePerRun() {
		// With 3 plays saved, the first Play here is the fourth and shows no prompt; the next, the
		// fifth, asks to rate.
		restartAfter(3, true);
		game.tap("Play").tap("Cancel");
		assertTrue(game.shows("Main Menu"));
		game.tap("Play");
		assertTrue(game.shows("If you like the game"));
		game.tap("Not now");
		assertTrue(game.shows("Select Mode"));
		game.tap("Cancel").tap("Play");
		assertTrue(game.shows("Select Mode"));
		// Plays after the prompt still count.
		assertEquals(6, saved().getLong("RateCheckTimes", 0));

		// Every tenth play after, while the player has not said yes or never.
		restartAfter(14, true);
		// 14 saved plus this Play makes 15, the next tenth play, so the prompt returns; Yes opens
		// the store page and clears CanAskRate.
		game.tap("Play").tap("Yes, sure!");
		assertEquals("market://details?id=com.velledex.marblebreaker", opened());
		assertTrue(game.shows("Select Mode"));
		assertFalse(saved().getBoolean("CanAskRate", true));

		// The 25th play would ask, but CanAskRate saved as false keeps the prompt away.
		restartAfter(24, false);
		game.tap("Play");
		assertTrue(game.shows("Select Mode"));

		// On the 35th play, Never! opens nothing and also clears CanAskRate.
		restartAfter(34, true);
		game.tap("Play").tap("Never!");
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		assertFalse(saved().getBoolean("CanAskRate", true));
	}

	@Test
	public void backOnAMenuPageDoesWhatItsFirstButtonDoes() {
		// BACK on mode select and on credits both go back to the main menu; BACK on the level
		// choice goes back to mode select.
		game.tap("Play").back().run(1500);
		assertTrue(game.shows("Main Menu"));
		game.tap("Credits").back().run(1500);
		assertTrue(game.shows("Main Menu"));
		game.tap("Play").tap("Standard").back().run(1500);
		assertTrue(game.shows("Select Mode"));
		// From mode select, one BACK reaches the main menu and the next opens the exit question.
		game.back().run(1500).back().run(1500);
		assertTrue(game.shows("Exit Game?"));
		// BACK on the exit question finishes the activity, as Yes does.
		game.back().run(1500);
		assertTrue(game.activity.isFinishing());
	}
}
