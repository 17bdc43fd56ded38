/*
 * Base for pickable, draggable objects; most hooks do nothing or return null or false, and
 * updateActive maps a present point to setActive(true) and null to setActive(false).
 */
package com.velledex.xgame;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;

public abstract class Actor {
	
	protected BaseScreen clock;
	
	public Actor() {
	}
	
	public Point toScreen(Vector2 pos, float scale) { return null; }
	
	public void updateActive(Point pos) {
		if(pos != null)
			setActive(true);
		else
			setActive(false);
	}
	
	public void setActive(boolean active) {}

	public void onDrag(Vector2 dest) {}
	
	public void validate() { assert false; }
	
	public boolean isTouchable() {
		return false;
	}
}
