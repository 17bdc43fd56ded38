/*
 * Turns touches into actor picks and drags for up to 16 pointers, keeping per-pointer state in
 * parallel arrays indexed by pointer id. touchDown picks the actor under the touch and records the
 * start. While a pointer holds no actor, touchDragged walks from that start to the new point and
 * re-picks with a grace radius. movePointer sends drags to the held actor, touchUp drops it, and
 * back or escape pause the screen.
 */
package com.velledex.xgame;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;

public class InputController implements InputProcessor {
	protected boolean dragging = false;
	
	protected BaseScreen stage;
	protected boolean[] pointerActive = new boolean[MAX_POINTERS];
	protected Actor[] pointerActors = new Actor[MAX_POINTERS];
	private Point[] pointerOrigins = new Point[MAX_POINTERS];
	protected Point[] pointerPositions =  new Point[MAX_POINTERS];
	private Point[] pointerStarts =  new Point[MAX_POINTERS]; 

	
	public InputController(BaseScreen stage) {
		this.stage = stage;
		for(int i=0; i<MAX_POINTERS; i++) {
			pointerPositions[i] = new Point(0, 0);
			pointerStarts[i] = new Point(0, 0);
		}
	}
	
	/**
	 * An actor already held by another pointer is left alone. Taking a new actor deactivates this
	 * pointer's previous one, stores the grab offset from toScreen and activates the new actor
	 * with it; pointerActive copies dragging either way.
	 */
	private void assignActor(int x, int y, int pointer, boolean withGraceRadius) {
		Vector2 world_pos = stage.screenToWorld(x, y);
		ScheduledEvent active_actor = stage.pick(world_pos, withGraceRadius);
		
		if(active_actor != null) {
			boolean thisActorIsUsed = false;
			if(active_actor != pointerActors[pointer])
			for(int i=0; i<pointerActors.length; i++)
				if(pointerActors[i]==active_actor)
				{ thisActorIsUsed = true; break; }
			
			if(!thisActorIsUsed) {
				if(pointerActors[pointer]!=null && active_actor != pointerActors[pointer])
					pointerActors[pointer].updateActive(null);
				pointerActors[pointer] = active_actor;
				pointerOrigins[pointer] = pointerActors[pointer].toScreen(world_pos, stage.getScale());
				pointerActors[pointer].updateActive(pointerOrigins[pointer]);
			} else {
				pointerActive[pointer] = dragging;
				return;
			}
		}
		pointerActive[pointer] = dragging;
	}
	
	public void releasePointer(int pointer) {
		pointerActors[pointer] = null;
	}
	
	/**
	 * Calling touchUp with the last known position lets each held actor get updateActive(null)
	 * before the pointer is cleared.
	 */
	public final void releaseAllPointers() {
		for(int i=0; i<MAX_POINTERS; i++) {
			if(pointerActors[i] != null)
				touchUp(pointerPositions[i].x, pointerPositions[i].y, i);
			pointerActive[i] = false;
		}
	}

	@Override
	public final boolean keyDown(int keycode) {
		switch(keycode) {
		case 4: // back key
		case 131: // escape key
			stage.pause();
			return true;
		}
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer) {
		// Pointer ids of 16 or more are dropped, yet still reported as handled.
		if(pointer < MAX_POINTERS) {
			assignActor(x, y, pointer, false);
			pointerStarts[pointer].x = x;
			pointerStarts[pointer].y = y;
		} // else ignore input event
		return true;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer) {
		if(pointer < MAX_POINTERS) {
			// Moving first delivers the final drag position before the actor is let go.
			movePointer(x, y, pointer);
			if(pointerActors[pointer] != null) {
				Actor actor = pointerActors[pointer];
				pointerActors[pointer] = null;
				actor.updateActive(null);
			}
			pointerActive[pointer]=false;
		}
		return true;
	}
	
	/**
	 * The drag target is the pointer position minus the grab offset, in world space; an actor that
	 * stopped being touchable mid-drag is deactivated and dropped.
	 */
	protected void movePointer(int x, int y, int pointer) {
		pointerPositions[pointer].x = x;
		pointerPositions[pointer].y = y;
		if(pointerActive[pointer] && pointerActors[pointer] != null)
			if(pointerActors[pointer].isTouchable()) {
				Vector2 world_pos = stage.screenToWorld(
						x - pointerOrigins[pointer].x,
						y - pointerOrigins[pointer].y);
				pointerActors[pointer].onDrag(world_pos);
			} else {
				// the object's touchability has been toggled
				pointerActors[pointer].setActive(false);
				pointerActors[pointer] = null;
			}
	}

	private static final int MAX_POINTERS = 16; 
	
	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		if(pointer < MAX_POINTERS)
			if(pointerActive[pointer]) {
			
			if(pointerActors[pointer] == null) {
				// Steps along the line from the start one unit of length at a time, re-picking at
				// each new integer pixel so actors crossed by a fast swipe are hit. Example: (0,0)
				// to (3,4) has length 5 and steps of (0.6,0.8), picking at (1,1), (1,2), (2,3) and
				// finally (3,4).
				if(x != pointerStarts[pointer].x
						|| y != pointerStarts[pointer].y)
				{
					float dx = x - pointerStarts[pointer].x;
					float dy = y - pointerStarts[pointer].y;
					float len = ((float)Math.sqrt(dx*dx+dy*dy));
					float xincr = dx/len;
					float yincr = dy/len;
					float xpos = pointerStarts[pointer].x;
					float ypos = pointerStarts[pointer].y;
					for(int i=1; i<len; i++) {
						xpos += xincr;
						ypos += yincr;
						if((int)xpos != pointerStarts[pointer].x
								|| (int)ypos != pointerStarts[pointer].y)
						{
							pointerStarts[pointer].x = (int)xpos;
							pointerStarts[pointer].y = (int)ypos;
							assignActor(pointerStarts[pointer].x, pointerStarts[pointer].y, 
									pointer, true);
						}
					}
					if(x != pointerStarts[pointer].x
						|| y != pointerStarts[pointer].y)
					{
						pointerStarts[pointer].x = x;
						pointerStarts[pointer].y = y;
						assignActor(x, y, pointer, true);
					}
				}
			}
			
			movePointer(x, y, pointer);
		} // else ignore pointer event
		return true;
	}
}
