/*
 * Drives the running game through menu taps, swipes and the back key, using saved games built with
 * Boards to set up exact boards. Helpers read the board by reflection: grid as a string, the
 * marble count, the queued rows' target cells, and the on-screen marbles-left number. The tests
 * cover a move that breaks and scores, clearing a level, level achievements, game over, rows
 * dropping in Time mode, the Endless pool, pausing and continuing, and how achievements and scores
 * reach the OpenFeint stub.
 */
package com.velledex.marblebreaker.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.openfeint.api.OpenFeint;
import com.velledex.marblebreaker.MarbleBreakerActivity;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.xgame.Driver;
import com.velledex.xgame.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playing a game, reached through the menu and played with swipes on the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PlayTest {

	private Driver<MarbleBreakerActivity> game;
	private MarbleMainGame host;

	@Before
	public void start() {
		// Clears the stub's recorded achievements and scores, so each test sees only its own.
		OpenFeint.reset();
		game = Driver.start(MarbleBreakerActivity.class, 3000);
		host = (MarbleMainGame) game.activity.getApplicationListener();
	}

	private GameBoard board() throws Exception {
		return Boards.current(host);
	}

	private void saveGame(int mode, String[] rows, int pool, Point... queued) {
		saveGame(mode, 1, rows, pool, queued);
	}

	private void saveGame(int mode, int level, String[] rows, int pool, Point... queued) {
		// Saves at scale 1, the row growth these tests use.
		Boards.save(game.activity, mode, level, rows, pool, 1, queued);
	}

	/** Swipes the marble in cell (x, y) one and a half cells in the direction. */
	private void swipe(int x, int y, int dx, int dy) {
		// Maps a cell to its screen centre: 48-pixel cells around (240, 400), with y flipped
		// because screen y grows downward. For cell (2,2) this gives sx = 240 - 2.5 * 48 = 120 and
		// sy = 400 + 2.55 * 48 = 522.4.
		float sx = 240 + (x - 4.5f) * 48, sy = 400 - (y - 4.55f) * 48;
		// 72 pixels is one and a half cells; dy is subtracted so that a positive dy moves up the
		// board.
		game.swipe(sx, sy, sx + dx * 72, sy - dy * 72);
	}

	private static String grid(GameBoard b) {
		StringBuilder s = new StringBuilder();
		// Top row first, with '/' after each row, and typeId - 1 as the digit, matching the
		// strings Boards.save reads.
		for (int y = 8; y >= 1; y--) {
			for (int x = 1; x <= 8; x++)
				s.append(b.cells[x][y] == null ? '.' : (char) ('0' + b.cells[x][y].typeId - 1));
			s.append('/');
		}
		return s.toString();
	}

	private static int marbles(GameBoard b) {
		// Counts the digits left once the dots and slashes are removed.
		return grid(b).replaceAll("[./]", "").length();
	}

	private static int number(String text) {
		// Drops thousands separators, so "24,000" gives 24000.
		return Integer.parseInt(text.replace(",", ""));
	}

	/** The number shown at the top left: the marbles left to break. */
	private int marblesLeft() {
		for (com.badlogic.gdx.graphics.g2d.BitmapFont.DrawnText t : game.texts())
			if (t.y < 200 && t.x < 120)
				return number(t.text);
		throw new AssertionError(game.texts().toString());
	}

	private static Object field(Object owner, String name) throws Exception {
		return field(owner, GameBoard.class, name);
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The cells the queued rows will drop onto. */
	private static List<String> queued(GameBoard b) throws Exception {
		List<String> cells = new ArrayList<String>();
		// One entry per queued marble, across all queued rows: the cell it will land on, or "none"
		// if it has none.
		for (Object row : (List<?>) field(b, "fallQueues"))
			for (Marble m : ((MarbleRow) row).getMarbles())
				cells.add(m.getTrack() == null ? "none" : m.getTrack().x + "," + m.getTrack().y);
		return cells;
	}

	/** A full board where no two neighbours share a colour, except for the cells given empty. */
	private static String[] full(int... emptyXY) {
		String[] rows = new String[8];
		for (int r = 0; r < 8; r++) {
			StringBuilder row = new StringBuilder();
			for (int x = 1; x <= 8; x++)
				row.append((char) ('0' + (x + 2 * (8 - r)) % 6));
			rows[r] = row.toString();
		}
		for (int i = 0; i < emptyXY.length; i += 2) {
			// Turns y into the row index 8 - y and x into the column x - 1.
			StringBuilder row = new StringBuilder(rows[8 - emptyXY[i + 1]]);
			row.setCharAt(emptyXY[i] - 1, '.');
			rows[8 - emptyXY[i + 1]] = row.toString();
		}
		return rows;
	}

	@Test
	public void aSwipeMovesAMarbleUntilItBreaksItsColourAndScores() throws Exception {
		game.tap("Play").tap("Standard").tap("Play").run(2000);
		// A new Standard game starts with 32 marbles and one queued row.
		assertEquals(32, marbles(board()));
		assertEquals(1, queued(board()).size());
		assertTrue(game.shows("LEVEL 1"));
		game.back().run(1500).tap("Leave Game");

		// Eight marbles in Standard with one marble queued for (8,8); the pool of 100 keeps the
		// level going after the move.
		saveGame(1, new String[] {"........", "........", "........", "...4....", "........", ".....1..",
			".0..0023", ".....5.."}, 100, new Point(8, 8));
		game.tap("Play").tap("Standard").tap("Continue").run(1000);
		GameBoard b = board();
		Sound breaks = (Sound) host.getResources().get("break.wav", Sound.class);
		int left = marblesLeft();
		assertTrue(game.shows("0"));

		// It rolls over two free cells and breaks the two marbles of its colour, until a blocker
		// ends the chain; a chain of two also clears the cells around its end.
		swipe(2, 2, 1, 0);
		game.run(2000);
		// The marble from (2,2) rolls over (3,2) and (4,2), breaks the 0s at (5,2) and (6,2) and
		// is stopped by the 2 at (7,2). The cells next to (6,2) then take (7,2), (6,3) and (6,1),
		// six marbles in all with the mover. The queued marble now sits at (8,8).
		assertEquals(".......3/......../......../...4..../......../......../.......3/......../", grid(b));
		assertEquals(2, breaks.getPlayCount());
		assertTrue(game.texts().toString(), game.shows("600"));
		assertEquals(left - 6, marblesLeft());
		assertEquals(2, b.gameState.multiplier);
		// The combo display is on its first frame.
		assertEquals(0, field(field(b, "comboView"), com.velledex.xgame.TimedSprite.class, "frame"));
		// The queued marble has landed on its cell, and the next row waits for the next move.
		assertEquals(1, queued(b).size());
		// A fresh row is queued, and it is not aimed at the cell the last marble landed on.
		assertNotEquals("8,8", queued(b).get(0));
	}

	@Test
	public void breakingTheLastMarblesClearsTheLevel() throws Exception {
		// The same board, but with a pool small enough that this move breaks the last marbles the
		// level needs.
		saveGame(1, new String[] {"........", "........", "........", "...4....", "........", ".....1..",
			".0..0023", ".....5.."}, 61);
		game.tap("Play").tap("Standard").tap("Continue").run(1000);
		swipe(2, 2, 1, 0);
		game.run(1000);
		assertTrue(game.texts().toString(), game.shows("BONUS 24,000"));
		assertEquals(1, ((Sound) host.getResources().get("bonus.wav", Sound.class)).getPlayCount());
		assertNotNull(host.getRenderer().getFont("level-up"));
		assertEquals(List.of("1316582"), OpenFeint.getUnlockedAchievements());
		// After the bonus display, the next level starts on a new 32-marble board.
		game.run(3000);
		assertTrue(game.texts().toString(), game.shows("LEVEL 2"));
		assertFalse(game.shows("BONUS 24,000"));
		assertEquals(32, marbles(board()));
		// The level reached is stored as the mode's best.
		assertEquals(2, host.getBestLevel(1));
	}

	@Test
	public void reachingALevelUnlocksItsAchievement() throws Exception {
		String[] modes = {null, "Standard", "Time"};
		// Pairs of mode and level reached. Each game is saved one level earlier, so {1, 10} saves
		// Standard at level 9, and clearing it reaches level 10.
		int[][] reached = {{1, 10}, {1, 20}, {2, 10}, {2, 15}, {1, 11}};
		game.activity.getSharedPreferences("MarbleBreaker", 0).edit().putBoolean("CanAskRate", false).commit();
		for (int[] r : reached) {
			saveGame(r[0], r[1] - 1, new String[] {"........", "........", "........", "...4....", "........",
				".....1..", ".0..0023", ".....5.."}, 61);
			game.tap("Play").tap(modes[r[0]]).tap("Continue").run(1000);
			swipe(2, 2, 1, 0);
			game.run(4000);
			assertTrue(game.texts().toString(), game.shows("LEVEL " + r[1]));
			// Leaves to the menu so the next round can continue a different saved game.
			game.back().run(1500).tap("Leave Game");
		}
		// One achievement per entry, in the order the levels were reached.
		assertEquals(List.of("1316582", "1316562", "1316632", "1316572", "1316642"), OpenFeint.getUnlockedAchievements());
	}

	@Test
	public void aFullBoardWithARowWaitingEndsTheGame() throws Exception {
		// Full except for (8,8), with two queued marbles that have no cell. Moving (7,8) right
		// fills the last gap, so the waiting row has nowhere to land.
		saveGame(1, full(8, 8), 10, null, null);
		game.tap("Play").tap("Standard").tap("Continue").run(1000);
		swipe(7, 8, 1, 0);
		game.run(500);
		assertEquals(1, ((Sound) host.getResources().get("gameover.wav", Sound.class)).getPlayCount());
		assertNotNull(host.getRenderer().getFont("game-over"));
		assertEquals(1, OpenFeint.getSubmittedScores().size());
		// The score goes to the mode's leaderboard, as submitScore builds it from mode 1.
		assertEquals("leaderboard-1", OpenFeint.getSubmittedScores().get(0).getLeaderboardId());
		assertEquals(List.of("1316552"), OpenFeint.getUnlockedAchievements());
		game.run(6000);
		assertTrue(game.texts().toString(), game.shows("Game Over"));
		assertTrue(game.shows("New Game"));
		assertTrue(game.shows("Leave Game"));
		assertFalse(game.shows("Continue"));
		// The finished game is no longer kept; leaving a board that is no longer active deletes
		// its saved state.
		assertFalse(host.hasSavedGame(1));
	}

	@Test
	public void inTimeModeRowsDropWithoutAMove() throws Exception {
		game.tap("Play").tap("Standard").tap("Play").run(1500);
		int standard = marbles(board());
		game.run(1500);
		// In Standard mode the board does not change while no move is made.
		assertEquals(standard, marbles(board()));
		game.back().run(1500).tap("Leave Game");

		game.tap("Play").tap("Time").tap("Play").run(200);
		int time = marbles(board());
		game.run(2500);
		// In Time mode, marbles are added with no input at all.
		assertTrue(marbles(board()) > time);
	}

	@Test
	public void endlessShowsNoLevelAndNeverEmptiesItsPool() throws Exception {
		game.tap("Play").tap("Endless").run(2000);
		// Endless shows a single text, the score, and no level.
		assertEquals(1, game.texts().size());
		assertTrue(game.shows("0"));
		game.back().run(1500).tap("Leave Game");

		// Endless with a pool of 5. No 0 is on the mover's path, so it rolls to (7,2) and stops
		// against the 3 at (8,2).
		saveGame(3, new String[] {"........", "........", "........", "...4....", "........", "........",
			".0.....3", "........"}, 5);
		game.tap("Play").tap("Endless").tap("Continue").run(1000);
		GameBoard b = board();
		swipe(2, 2, 1, 0);
		game.run(2000);
		assertTrue(b.cells[7][2] != null);
		assertEquals(1, queued(b).size());
		// The pool is still 5 after the move.
		assertEquals(5, b.gameState.bonus);
	}

	@Test
	public void backPausesAndContinueRestoresTheSameGame() throws Exception {
		game.tap("Play").tap("Standard").tap("Play").run(2000);
		GameBoard b = board();
		String cells = grid(b);
		List<String> row = queued(b);
		game.back();
		// The game is already saved before any frame runs after the back key.
		assertTrue(host.hasSavedGame(1));
		game.run(1500);
		assertTrue(game.shows("Game Paused"));
		game.tap("Continue").run(1000);
		assertEquals(cells, grid(board()));
		assertEquals(row, queued(board()));
		assertTrue(game.shows("LEVEL 1"));

		// Also after the Activity is gone and started again.
		game.back().run(1500);
		// Destroys the Activity; start() then builds a new one and a new host, which must load the
		// same board from the database.
		game.controller.pause().stop().destroy();
		start();
		game.tap("Play").tap("Standard").tap("Continue").run(1000);
		assertEquals(cells, grid(board()));
		assertEquals(row, queued(board()));

		// New Game asks for a level first, and the board it then starts differs from the saved
		// one.
		game.back().run(1500).tap("New Game");
		assertTrue(game.shows("Select Level"));
		game.tap("Play").run(1000);
		assertNotEquals(cells, grid(board()));
		game.back().run(1500).tap("Leave Game");
		assertTrue(game.shows("Main Menu"));
	}

	@Test
	public void achievementsAndScoresReachTheServiceOnceLoggedInAndOncePerRun() {
		// The same id is unlocked twice but reaches the service once. The score of 900 goes to
		// mode 2's leaderboard.
		host.unlockAchievement("1316562");
		host.unlockAchievement("1316562");
		host.unlockAchievement("1316572");
		host.submitScore(2, 4, 900);
		// Runs frames so the queued calls reach the stub before they are checked.
		game.run(100);
		assertEquals(List.of("1316562", "1316572"), OpenFeint.getUnlockedAchievements());
		assertEquals(900, OpenFeint.getSubmittedScores().get(0).getValue());

		// With the stub reset in mid-run, a new achievement and a new score leave no record.
		OpenFeint.reset();
		host.unlockAchievement("1316542");
		host.submitScore(2, 4, 1000);
		game.run(100);
		assertTrue(OpenFeint.getUnlockedAchievements().isEmpty());
		assertTrue(OpenFeint.getSubmittedScores().isEmpty());
	}
}
