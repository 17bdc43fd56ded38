/*
 * Checks the database adapter in use: it opens with the table scripts, writes rows with plain and
 * bound statements between onResume and onDispose, steps through a query's result rows, and on a
 * second open finds the rows still stored.
 */
package com.velledex.xgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	private static final String[] TABLES = {"CREATE TABLE t (a INTEGER, b REAL)"};

	/**
	 * onArgs gives the create statements before onStart opens the database, so the table exists
	 * for the first write.
	 */
	private static DbAdapter open(Context context) {
		DbAdapter db = new DbAdapter(context);
		db.onArgs(TABLES);
		db.onStart();
		return db;
	}

	@Test
	public void writesInATransactionAndReadsRowsInTurn() {
		Context context = RuntimeEnvironment.getApplication();
		DbAdapter db = open(context);
		db.onResume();
		db.onMessage("INSERT INTO t VALUES (1, 1.5)");
		db.onMessage("INSERT INTO t VALUES (?, ?)", new Object[] {2, 2.25f});
		db.onDispose();

		// hasFlag runs the query; each isActive call moves to the next row and reports whether one
		// was there, and getMaxInt and getMaxFloat read columns of that row.
		assertTrue(db.hasFlag("SELECT a, b FROM t ORDER BY a"));
		assertTrue(db.isActive());
		assertEquals(1, db.getMaxInt(0));
		assertEquals(1.5f, db.getMaxFloat(1), 0);
		assertTrue(db.isActive());
		assertEquals(2, db.getMaxInt(0));
		assertEquals(2.25f, db.getMaxFloat(1), 0);
		assertFalse(db.isActive());
		db.onUpdate();

		// A bound value that matches no row leaves isActive false at once.
		db.hasFlag("SELECT a FROM t WHERE a=?", new String[] {"3"});
		assertFalse(db.isActive());
		db.onUpdate();
		db.onPause();

		// The tables are made once; opening again finds the rows.
		DbAdapter again = open(context);
		again.hasFlag("SELECT COUNT(*) FROM t");
		assertTrue(again.isActive());
		// COUNT(*) is 2, so the plain insert and the bound one were both kept.
		assertEquals(2, again.getMaxInt(0));
		again.onUpdate();
		again.onPause();
	}
}
