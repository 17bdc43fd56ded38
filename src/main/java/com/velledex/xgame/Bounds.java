/*
 * Holds an axis-aligned rectangle as four public edges, and clear sets all four to zero.
 */
package com.velledex.xgame;

public final class Bounds
{
	public float left, bottom, right, top;
	
	public final void clear()
	{
		this.left = this.right = this.top = this.bottom = 0;
	}
}
