package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.widget.Element;

/**
 * A floating bubble that wanders in small random steps for a random time before it shrinks.
 */
public final class Sparkle extends FloatingBubble {
	
	// ==== Constructor ====
	
	protected Sparkle(Element dr) {
		super(dr);
		
		// Low inertia keeps the wandering motion slow.
		inertia = 0.01f;
	}
	
	
	// ==== Overrides ====
	
	@Override
	public final int duration() {
		return super.duration();
	}
	
	@Override
	public final void moveTo(Vector2 p) {
		// interval is set before super.moveTo so that the move can use it; range 1 to 51.
		interval = MathUtils.random(50) + 1;
		super.moveTo(p);
		// Set after super.moveTo, giving a pause of 10 to 310 ticks before the bubble shrinks.
		delayTicks = MathUtils.random(300) + 10;
	}
	
	@Override
	protected final boolean onArrive() {
		// Never reports arrival; instead it picks a new target within 0.125 of the current
		// position on each axis, so the bubble keeps drifting.
		target2 = new Vector2(getTarget());
		// Example: a random value of 0.9 moves x by +0.1.
		target2.x += (MathUtils.random() - 0.5f) * 0.25f;
		target2.y += (MathUtils.random() - 0.5f) * 0.25f;
		return false;
	}

}
