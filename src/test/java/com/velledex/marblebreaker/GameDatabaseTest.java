/*
 * Round-trips games through GameDatabase backed by the platform's DbAdapter under Robolectric. It
 * saves two modes, loads one into a blank state and checks every counter, both marbles and the
 * queued row in order. It then checks that a second save replaces that mode and that deleting it
 * leaves the other mode saved.
 */
package com.velledex.marblebreaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velledex.marblebreaker.actors.GameState;
import com.velledex.xgame.Point;
import com.velledex.xgame.android.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {

	/**
	 * A 10 by 10 grid with one marble at (3,4); with marble 0 the grid stays empty, which makes it
	 * the blank target for loads.
	 */
	private static GameState state(int marble) {
		GameState s = new GameState();
		s.grid = new int[10][10];
		s.grid[3][4] = marble;
		return s;
	}

	@Test
	public void keepsOneGamePerModeWithItsBoardQueueAndCounters() {
		GameDatabase db = new GameDatabase(new DbAdapter(RuntimeEnvironment.getApplication()));
		assertFalse(db.hasState(2));

		GameState saved = state(2);
		saved.grid[8][1] = 6;
		saved.multiplier = 3;
		saved.scale = 1.5f;
		saved.offsetX = 1.25f;
		saved.offsetY = 0.0035f;
		saved.bonus = 17;
		saved.phase = 2;
		saved.dropTimer = 44;
		saved.score = 123456;
		saved.selected = 7;
		saved.counts = new int[] {5, 4, 6, 5, 5, 4};
		saved.enqueue(new Point(5, 6), 4);
		// A queued entry with no cell; the assertions below expect its x to read back as 99.
		saved.enqueue(null, 1);
		db.saveState(2, saved);
		// A second mode, so the test can later show that deleting mode 2 keeps mode 1.
		db.saveState(1, state(5));
		assertTrue(db.hasState(2));

		GameState loaded = state(0);
		db.loadState(2, loaded);
		assertEquals(2, loaded.grid[3][4]);
		assertEquals(6, loaded.grid[8][1]);
		// Exactly two marbles shows the load put nothing into the empty grid beyond the two saved
		// cells.
		assertEquals(2, countMarbles(loaded));
		assertEquals(3, loaded.multiplier);
		assertEquals(1.5f, loaded.scale, 0);
		assertEquals(1.25f, loaded.offsetX, 0);
		// Compared with zero tolerance, so the REAL columns must return each float unchanged.
		assertEquals(0.0035f, loaded.offsetY, 0);
		assertEquals(17, loaded.bonus);
		assertEquals(2, loaded.phase);
		assertEquals(44, loaded.dropTimer);
		assertEquals(123456, loaded.score);
		assertEquals(7, loaded.selected);
		assertArrayEquals(new int[] {5, 4, 6, 5, 5, 4}, loaded.counts);
		// Queue order is preserved: the entry for (5,6) with value 4 comes out before the one with
		// value 1.
		assertEquals(4, loaded.peekValue());
		assertEquals(6, loaded.peekPosition().y);
		loaded.removeFirst();
		assertEquals(1, loaded.peekValue());
		assertEquals(99, loaded.peekPosition().x);
		loaded.removeFirst();
		assertFalse(loaded.hasPending());

		// Saving again replaces the mode's game; deleting it leaves the others.
		db.saveState(2, state(3));
		loaded = state(0);
		db.loadState(2, loaded);
		assertEquals(3, loaded.grid[3][4]);
		assertEquals(1, countMarbles(loaded));
		// state(3) queues nothing, so an empty queue shows that the earlier queue rows were
		// removed by the new save.
		assertFalse(loaded.hasPending());
		db.deleteState(2);
		assertFalse(db.hasState(2));
		assertTrue(db.hasState(1));
	}

	private static int countMarbles(GameState s) {
		int n = 0;
		for (int[] column : s.grid)
			for (int cell : column)
				if (cell != 0)
					n++;
		return n;
	}
}
