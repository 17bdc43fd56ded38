/*
 * Stores at most one unfinished game per mode across three tables: state holds one row of counters
 * keyed by mode, cells one row per non-empty grid cell, and queue one row per queued marble with
 * its save order. Each public method wraps its work in onStart and onPause on the shared listener.
 * The two methods that write also call onResume before their writes and onDispose after them. Each
 * hasFlag query is read while isActive is true and is closed with onUpdate before the next query.
 * saveState and deleteState both go through delete, so a save replaces the mode's rows instead of
 * adding to them.
 */
package com.velledex.marblebreaker;

import com.velledex.marblebreaker.actors.GameState;
import com.velledex.xgame.Point;
import com.velledex.xgame.listener.Listener;

/**
 * Keeps one unfinished game per mode in the platform's database: its counters, the marbles on the
 * board and the queued row.
 */
public final class GameDatabase {

	/**
	 * Only state has a primary key, so cells and queue can hold any number of rows for one mode;
	 * delete clears them by mode instead of overwriting them.
	 */
	private static final String[] TABLES = {
		"CREATE TABLE state (mode INTEGER PRIMARY KEY, score INTEGER, scale REAL, offx REAL, offy REAL,"
			+ " bonus INTEGER, phase INTEGER, level INTEGER, points INTEGER, selected INTEGER,"
			+ " c0 INTEGER, c1 INTEGER, c2 INTEGER, c3 INTEGER, c4 INTEGER, c5 INTEGER)",
		"CREATE TABLE cells (mode INTEGER, x INTEGER, y INTEGER, value INTEGER)",
		"CREATE TABLE queue (mode INTEGER, seq INTEGER, value INTEGER, x INTEGER, y INTEGER)"
	};

	private final Listener db;

	public GameDatabase(Listener db) {
		this.db = db;
		// The three CREATE TABLE statements are passed to the listener once, when this object is
		// built.
		db.onArgs(TABLES);
	}

	/**
	 * Replaces the mode's saved game. The state's queue is read out, so it is empty afterwards.
	 */
	public void saveState(int mode, GameState s) {
		db.onStart();
		db.onResume();
		// Removes the mode's old rows first. A second state row for the same mode would break the
		// primary key, and old cells and queue rows would otherwise be loaded together with the
		// new ones.
		delete(mode);
		// Values follow the table's column order: column score holds multiplier, level holds
		// dropTimer and points holds score, the same pairing loadState reads back.
		db.onMessage("INSERT INTO state VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
			mode, s.multiplier, s.scale, s.offsetX, s.offsetY, s.bonus, s.phase, s.dropTimer, s.score, s.selected,
			s.counts[0], s.counts[1], s.counts[2], s.counts[3], s.counts[4], s.counts[5]});
		// Only non-zero cells are written, so a 10 by 10 grid with two marbles stores two rows.
		for (int x = 0; x < s.grid.length; x++)
			for (int y = 0; y < s.grid[x].length; y++)
				if (s.grid[x][y] != 0)
					db.onMessage("INSERT INTO cells VALUES (?,?,?,?)", new Object[] {mode, x, y, s.grid[x][y]});
		// seq counts up from 0 in draining order, so ORDER BY seq on load rebuilds the queue front
		// first. removeFirst is what moves the loop on to the next entry.
		for (int seq = 0; s.hasPending(); seq++) {
			Point p = s.peekPosition();
			db.onMessage("INSERT INTO queue VALUES (?,?,?,?,?)", new Object[] {mode, seq, s.peekValue(), p.x, p.y});
			s.removeFirst();
		}
		db.onDispose();
		db.onPause();
	}

	/**
	 * Fills the state with the mode's saved game; the grid's empty cells are left as they are.
	 */
	public void loadState(int mode, GameState s) {
		String[] args = {String.valueOf(mode)};
		db.onStart();
		// Values are read by their index in this SELECT, 0 to 14; indices 9 to 14 fill counts[0]
		// to counts[5].
		db.hasFlag("SELECT score, scale, offx, offy, bonus, phase, level, points, selected,"
			+ " c0, c1, c2, c3, c4, c5 FROM state WHERE mode=?", args);
		// If the mode has no state row, the counters already in s are left as they were.
		if (db.isActive()) {
			s.multiplier = db.getMaxInt(0);
			s.scale = db.getMaxFloat(1);
			s.offsetX = db.getMaxFloat(2);
			s.offsetY = db.getMaxFloat(3);
			s.bonus = db.getMaxInt(4);
			s.phase = db.getMaxInt(5);
			s.dropTimer = db.getMaxInt(6);
			s.score = db.getMaxInt(7);
			s.selected = db.getMaxInt(8);
			for (int i = 0; i < 6; i++)
				s.counts[i] = db.getMaxInt(9 + i);
		}
		db.onUpdate();
		db.hasFlag("SELECT x, y, value FROM cells WHERE mode=?", args);
		while (db.isActive())
			s.grid[db.getMaxInt(0)][db.getMaxInt(1)] = db.getMaxInt(2);
		db.onUpdate();
		// Emptied first so that the loaded queue replaces whatever s already had queued instead of
		// extending it.
		s.clearPending();
		db.hasFlag("SELECT value, x, y FROM queue WHERE mode=? ORDER BY seq", args);
		while (db.isActive())
			s.enqueue(new Point(db.getMaxInt(1), db.getMaxInt(2)), db.getMaxInt(0));
		db.onUpdate();
		db.onPause();
	}

	public boolean hasState(int mode) {
		// Only reads, so it skips the onResume and onDispose pair that the writing methods use.
		db.onStart();
		db.hasFlag("SELECT mode FROM state WHERE mode=?", new String[] {String.valueOf(mode)});
		boolean found = db.isActive();
		db.onUpdate();
		db.onPause();
		return found;
	}

	public void deleteState(int mode) {
		db.onStart();
		db.onResume();
		delete(mode);
		db.onDispose();
		db.onPause();
	}

	/**
	 * Runs only between the onResume and onDispose calls of its callers, and clears all three
	 * tables for the mode.
	 */
	private void delete(int mode) {
		Object[] args = {mode};
		db.onMessage("DELETE FROM state WHERE mode=?", args);
		db.onMessage("DELETE FROM cells WHERE mode=?", args);
		db.onMessage("DELETE FROM queue WHERE mode=?", args);
	}
}
