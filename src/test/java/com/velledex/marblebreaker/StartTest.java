/*
 * Starts the game and runs it itself in 16 ms frames, up to 300 of them, until the main menu
 * shows, collecting every text drawn along the way. It checks that a loading percentage appeared
 * and then went away. It then checks the five menu texts and the help, sound and music toggle
 * sprites, and that tapping Play opens mode selection.
 */
package com.velledex.marblebreaker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.velledex.xgame.Driver;
import com.velledex.xgame.GameApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StartTest {

	@Test
	public void aColdStartLoadsThenShowsTheMainMenu() {
		// Passes 0 where the other tests pass 3000, and the loop below runs the frames, so the
		// loading texts drawn early on can be collected.
		Driver<MarbleBreakerActivity> game = Driver.start(MarbleBreakerActivity.class, 0);
		List<String> seen = new ArrayList<String>();
		for (int frame = 0; frame < 300 && !game.shows("Main Menu"); frame++) {
			game.run(16);
			for (BitmapFont.DrawnText t : game.texts())
				seen.add(t.text);
		}
		// Matches any percentage, such as "Loading(42%)".
		assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.matches("Loading\\(\\d+%\\)")));
		game.run(1000);
		for (String item : new String[] {"Main Menu", "Play", "Scores", "Credits", "Exit"})
			assertTrue(item, game.shows(item));
		assertFalse(game.shows("Loading(100%)"));
		GameApp host = (GameApp) game.activity.getApplicationListener();
		// Each toggle's frames are registered with the renderer under its region name.
		for (String toggle : new String[] {"help", "sound", "music"})
			assertNotNull(toggle, host.getRenderer().getFont(toggle));

		game.tap("Play");
		assertTrue(game.texts().toString(), game.shows("Select Mode"));
	}
}
