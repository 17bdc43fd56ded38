/*
 * A translucent bubble that swells and then shrinks. onTick picks a random peak and growth speed
 * and resets the scale. Each duration call grows scale2 until it passes the peak, then waits
 * delayTicks calls, then shrinks it, returning 0 once it is back at 0.1.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.MathUtils;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

public class FloatingBubble extends BoardPiece {

	// ==== Model ====
	
	private float speed2;
	private float scale3 = 1.0f;
	private float maxHeight;
	private boolean rising;
	
	protected int delayTicks = 0;
	
	
	// ==== Constructor ====
	
	protected FloatingBubble(Element dr) {
		super(dr, 0.95f);
		blendMode = Renderer.BlendMode.TranslucentHigh;
	}
	

	// ==== Logic ====
	
	@Override
	public final void onTick() {
		super.onTick();
		float f = MathUtils.random(0.5f);
		// Example: f 0.2 gives a peak of 0.75 and a speed of 0.04 plus up to 0.05.
		maxHeight = (0.55f + f) * scale3;
		speed2 = 0.02f + f * 0.10f + MathUtils.random(0.05f);
		scale2 = 0.1f;
		rising = false;
	}

	@Override
	public int duration() {
		super.duration();
		int result = 1;
		
		if(rising) {
			if(delayTicks > 0) {
				delayTicks--;
			} else {
				scale2 -= speed2;
				if(scale2 < 0.1f) {
					scale2 = 0.1f;
					result = 0;
				}
			}
		} else {
			scale2 += speed2;
			if(scale2 > maxHeight) {
				rising = true;
			}
		}
		
		return result;
	}

}
