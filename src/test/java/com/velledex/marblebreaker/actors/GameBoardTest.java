package com.velledex.marblebreaker.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velledex.marblebreaker.GameDatabase;
import com.velledex.marblebreaker.MarbleBreakerActivity;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.xgame.Driver;
import com.velledex.xgame.Point;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The board's rules, on boards the game continues from a saved Standard game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameBoardTest {

	/** A full interior, top row first: colours 0 to 5, with colour 2 also far from the middle. */
	private static final String[] FULL = {
		"20134501", "34501345", "01345013", "45013451", "13450134", "50134501", "34501345", "01345012"};

	private Driver<MarbleBreakerActivity> game;
	private MarbleMainGame host;

	@Before
	public void start() {
		game = Driver.start(MarbleBreakerActivity.class, 3000);
		host = (MarbleMainGame) game.activity.getApplicationListener();
	}

	/** Continues a saved Standard game, with a pool big enough that the level goes on. */
	private GameBoard board(String[] rows, Point... queued) throws Exception {
		// Mode 1, level 1, a pool of 500 and a scale of 2.5. It is saved before showScreen so the
		// board continues it.
		Boards.save(game.activity, 1, 1, rows, 500, 2.5f, queued);
		host.showScreen(1, false, 1);
		return Boards.current(host);
	}

	private static Set<String> emptied(GameBoard b) {
		Set<String> cells = new HashSet<String>();
		// Only the interior 1 to 8 is checked; the border ring is left out.
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 9; y++)
				if (b.cells[x][y] == null)
					cells.add(x + "," + y);
		return cells;
	}

	/** What a match of n at (4,4), moving right, clears by the rule resolveMatch states. */
	private static Set<String> rule(int n, GameBoard b, int colour) {
		Set<String> cells = new HashSet<String>();
		cells.add("4,4");
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 9; y++) {
				// Example: (6,5) is about 2.24 away, so it is cleared for n of 4 and up but not
				// for n of 2 or 3.
				double d = Math.hypot(x - 4, y - 4);
				boolean clear = (n >= 2 && n <= 3 && d <= 1.25) || (n >= 4 && d <= 2.5)
					|| (n >= 3 && n <= 4 && y == 4 && x >= 4) || (n >= 5 && (x == 4 || y == 4))
					|| (n >= 6 && b.cells[x][y] != null && b.cells[x][y].typeId == colour);
				if (clear)
					cells.add(x + "," + y);
			}
		return cells;
	}

	@Test
	public void aMatchOfNClearsWhatResolveMatchSaysForN() throws Exception {
		for (int n = 1; n <= 7; n++) {
			// A fresh board for each n, since every match empties cells.
			GameBoard b = board(FULL);
			int colour = b.cells[4][4].typeId;
			Set<String> expected = rule(n, b, colour);
			b.resolveMatch(1, new Point(4, 4), n);
			assertEquals("n=" + n, expected, emptied(b));
			// The count starts at 64 on the board plus 500 in the pool and drops by one per
			// cleared cell.
			assertEquals("n=" + n, 64 + 500 - expected.size(), b.marbleCount);
		}
	}

	@Test
	public void theScoreMultiplierFollowsTheComboPhase() throws Exception {
		GameBoard b = board(FULL);
		boolean[] breaks = {true, true, true, true, false, true};
		// Each break raises the multiplier by one, up to 4; a move without a break resets it to 1.
		int[] multiplier = {2, 3, 4, 4, 1, 2};
		for (int i = 0; i < breaks.length; i++) {
			int y = i + 1;
			b.beginMove();
			b.swapMarbles(new Point(1, y), 1, 0);
			b.resolveMatch(1, breaks[i] ? new Point(2, y) : null, breaks[i] ? 1 : 0);
			assertEquals("move " + i, multiplier[i], b.gameState.multiplier);
		}
		long score = b.gameState.score;
		b.addScore(300);
		// At multiplier 2, adding 300 adds 600.
		assertEquals(score + 600, b.gameState.score);
	}

	@Test
	public void newMarblesGoOnlyToFreeInteriorCellsThatNoQueuedMarbleHolds() throws Exception {
		String[] rows = FULL.clone();
		// Frees (5,8) in the top row, and (2,5) and (8,5) in row 3; the queue holds (2,5).
		rows[0] = "2013.501";
		rows[3] = "4.01345.";
		GameBoard b = board(rows, new Point(2, 5));
		// (4,8) moves right into the empty (5,8), which leaves (4,8) free.
		b.beginMove();
		b.swapMarbles(new Point(4, 8), 1, 0);
		b.resolveMatch(1, null, 0);

		GameState saved = new GameState();
		saved.grid = new int[10][10];
		// Saving reads out the pending row, which the reload then lists.
		b.save(1, new GameDatabase(game.activity.getDatabase()));
		new GameDatabase(game.activity.getDatabase()).loadState(1, saved);
		List<String> targets = new ArrayList<String>();
		while (saved.hasPending()) {
			targets.add(saved.peekPosition().x + "," + saved.peekPosition().y);
			saved.removeFirst();
		}
		// The queued marble landed on its cell; the new row of two took the two other free cells.
		assertTrue(b.cells[2][5] != null);
		assertEquals(Set.of("4,8", "8,5"), new HashSet<String>(targets));
		// Exactly two entries, so no cell is targeted twice.
		assertEquals(2, targets.size());
	}

	@Test
	public void colourPickingKeepsTheColoursEven() throws Exception {
		for (int level = 1; level <= 5; level++) {
			// A new game at each level, so the counts come from the colour picking alone.
			host.showScreen(1, true, level);
			int[] counts = Boards.current(host).gameState.counts.clone();
			java.util.Arrays.sort(counts);
			// No colour gets ahead of the third most used by more than one.
			assertTrue(java.util.Arrays.toString(counts), counts[5] - counts[3] <= 1);
		}
	}
}
