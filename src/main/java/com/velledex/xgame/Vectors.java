/*
 * Hands out one shared zero vector; the assertion catches any caller that changed it in place.
 */
package com.velledex.xgame;

import com.badlogic.gdx.math.Vector2;

public final class Vectors {
	
	private static Vector2 scratch = new Vector2(0, 0);
	private static final Vector2 ZERO = new Vector2(0, 0);
	
	public static Vector2 getZero() {
		assert 0 == ZERO.x && 0 == ZERO.y;
		return ZERO;
	}
	
}
