package com.velledex.marblebreaker;

/**
 * World sizes shared by the board and its marbles.
 */
public final class MarbleSizes {

	/** One board cell: a 48 pixel marble at 0.07 world units per pixel. */
	public static final float marbleSize = 3.36f;
}
