package com.velledex.marblebreaker;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.velledex.xgame.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs MarbleBreakerActivity on a 480x800 screen, plays the steps given in -Dsteps and prints the
 * texts on screen after each one. Steps, separated by ';': "wait MS", "tap X Y",
 * "swipe X1 Y1 X2 Y2", "back".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Launcher {

	@Test
	public void play() {
		Driver<MarbleBreakerActivity> game = Driver.start(MarbleBreakerActivity.class, 3000);
		print(game, "start");
		// Without -Dsteps the split gives a single empty step, which is skipped below.
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			// Blank steps, such as one after a trailing ';', are skipped.
			if (w[0].isEmpty())
				continue;
			// Every word after the first must parse as a float, or parseFloat throws.
			float[] n = new float[w.length - 1];
			for (int i = 1; i < w.length; i++)
				n[i - 1] = Float.parseFloat(w[i]);
			switch (w[0]) {
			// wait takes milliseconds; the other steps then run 1.5 s so the screen can settle.
			case "wait": game.run((long) n[0]); break;
			case "tap": game.tap(n[0], n[1]).run(1500); break;
			case "swipe": game.swipe(n[0], n[1], n[2], n[3]).run(1500); break;
			case "back": game.back().run(1500); break;
			default: throw new IllegalArgumentException("Unknown step: " + step);
			}
			print(game, step.trim());
		}
	}

	private static void print(Driver<?> game, String step) {
		System.out.println("after " + step + (game.activity.isFinishing() ? " (the Activity has finished)" : "") + ":");
		for (BitmapFont.DrawnText t : game.texts())
			System.out.println("  " + t);
	}
}
