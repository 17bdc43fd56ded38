/*
 * Rounds seconds to 60 fps frames; SHORT_DELAY is 0.05 s, which gives 3 frames.
 */
package com.velledex.xgame;

public final class TimeUtil {
	
	public static final int SHORT_DELAY = secondsToFrames(0.05f);
	
	public static int secondsToFrames(float seconds) {
		return (int)(seconds/(1f/60f) + 0.5f);
	}

}
