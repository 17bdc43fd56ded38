/*
 * Mutable integer pair; callers such as InputController overwrite x and y in place.
 */
package com.velledex.xgame;

public final class Point {
	public int x,y;
	public Point(int x, int y) {
		this.x = x; this.y = y;
	}
}
