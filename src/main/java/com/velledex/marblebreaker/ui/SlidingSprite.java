/*
 * A sprite that slides vertically toward targetY on each duration call, used for menu items.
 * setTarget starts it 1.5 above its spot so it slides in. dropOut lowers the goal by 2 so it
 * slides away, and duration ends it once it settles beyond -1 or 1. A press shows frame 1 for five
 * calls before returning to restState.
 */
package com.velledex.marblebreaker.ui;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.layer.ViewLayer;
import com.velledex.xgame.widget.Element;

public class SlidingSprite extends ViewLayer {
	
	// ==== Fields ====
	
	private float targetY;
	private int index;
	
	protected int countdown = 0;
	protected int restState = 0;
	/**
	 * Never changed in this class, so setTarget starts every item 1.5 above its target.
	 */
	private int direction = -1;

	
	// ==== Ctor ====
	
	public SlidingSprite(Element dr, float scale) {
		super(dr, scale);
		countdown = 5;
	}

	
	// ==== Overrides ====
	
	protected void moveBy(float delta) {
		view.translateY(delta);
		attach();
	}
	
	protected void setY(float y) {
		view.setY(y);
		attach();
	}
	
	@Override
	public final int duration() {
	    int result = 1;
		float minDelta = 0.0095f;
		int j = super.duration();
		
		if(countdown > 0) {
			countdown--;
			if(countdown == 0) {
				frame = restState;
			}
			j = 1;
		}
		
		if(view.origin.y != targetY) {
			float delta = Math.abs(targetY - view.origin.y);
			// Speed grows as the gap closes and is clamped to 0.0095..1. A gap of 1.5 gives 0.04
			// per call and a gap of 0.1 gives 0.068; once the gap is within one step, the sprite
			// snaps to targetY.
			float v = (3.5f - delta) * 0.02f;
			
			if(v < minDelta) {
				v = minDelta;
			} else if(v > 1.0f) {
				v = 1.0f;
			}
			
			if(delta > v) {
				if(targetY > view.origin.y) {
					moveBy(v);
				} else {
					moveBy(-v);
				}
				return result;
			}
			
			view.setY(targetY);
			setY(targetY);
		} 
		
		setDeadline2(32000L);
		// Returns 0, ending the sprite, only once it has settled past -1 or 1. For example, after
		// dropOut a target of 0.6075 becomes -1.3925. Otherwise it keeps the inherited result, or
		// 1 during a press.
		return ((view.origin.y >= targetY) && (targetY > 1.0f)) || 
			   ((view.origin.y <= targetY) && (targetY < -1.0f))? 0: j;
	}
	
	@Override
	public final void setTarget(float x, float y) {
		super.setTarget(x, y);
		index = 0;
		touchable = false;
		targetY = target.y;
		
		if(direction < 0) {
			moveTo(new Vector2(target.x, 1.5f + target.y));
		} else if(direction > 0) {
			moveTo(new Vector2(target.x, -1.5f + target.y));
		}
	}
	
	/**
	 * Must be called after moveTo2/setTarget, because setTarget clears index and touchable.
	 */
	public final void setIndex(int i) {
	    index = i;
	    touchable = true;
	}
	
	public final void moveTo2(Vector2 p) {
	    setTarget(p.x, p.y);
	}
	
	@Override
	public void setActive(boolean pressed) {
	    if(pressed && isTouchable()) {
	        frame = 1;
	        countdown = 5;
	        scheduleNextFrame();
	        clock.setState(index);
	    } else {
	        frame = restState;
	    }
	}
	
    public final void dropOut() {
        scheduleNextFrame();
        touchable = false;
        targetY -= 2.0f;
    }

	
	// ==== Queries ====
    
    public final boolean isMoving() {
        return (view.origin.y != targetY) &&
               (view.origin.y > 0);
    }
}
