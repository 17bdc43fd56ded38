package com.velledex.marblebreaker.actors;

import com.velledex.marblebreaker.GameDatabase;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.xgame.Point;
import com.velledex.xgame.android.XGameAndroid;

/** Saved games for the game to continue, and the board it is playing. */
final class Boards {

	/**
	 * Saves a game of the mode at the level: interior rows top row first, '.' for an empty cell and
	 * a digit for a colour, with the marbles left in the pool, the row growth and the queued row's
	 * cells (null for none).
	 */
	static void save(XGameAndroid host, int mode, int level, String[] rows, int pool, float scale, Point... queued) {
		GameState s = new GameState();
		s.grid = new int[10][10];
		for (int r = 0; r < 8; r++)
			for (int x = 0; x < 8; x++)
				if (rows[r].charAt(x) != '.')
					s.grid[x + 1][8 - r] = rows[r].charAt(x) - '0' + 1;
		for (Point p : queued)
			s.enqueue(p, 3);
		s.multiplier = 1;
		s.scale = scale;
		s.offsetX = 1.1f;
		s.bonus = pool;
		s.selected = level;
		s.dropTimer = 60;
		new GameDatabase(host.getDatabase()).saveState(mode, s);
	}

	static GameBoard current(MarbleMainGame game) throws Exception {
		java.lang.reflect.Field board = MarbleMainGame.class.getDeclaredField("board");
		board.setAccessible(true);
		return (GameBoard) board.get(game);
	}
}
