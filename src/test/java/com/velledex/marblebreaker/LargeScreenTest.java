/*
 * On a 720 by 1280 dp screen the game is started until the main menu shows. The test then checks
 * the loaded pages and fonts: the background page is 512 wide with an 800-high region, no cached
 * copy of it was written, the 36-size font is loaded and the ad view with id 2 uses the
 * leaderboard size.
 */
package com.velledex.marblebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velledex.xgame.Driver;
import com.velledex.xgame.atlas.AtlasTexture;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class LargeScreenTest {

	@Test
	public void aLargeScreenLoadsFullTexturesLargeFontsAndTheWideBanner() {
		Driver<MarbleBreakerActivity> game = Driver.start(MarbleBreakerActivity.class, 3000);
		assertTrue(game.shows("Main Menu"));
		MarbleMainGame host = (MarbleMainGame) game.activity.getApplicationListener();
		AtlasTexture background = (AtlasTexture) host.getResources().get(host.getPath("background"), AtlasTexture.class);
		assertEquals(512, background.getWidth());
		assertEquals(800, background.getRegion("background").height);
		// Unlike on the small screen, no copy of the background page is written to the cache
		// directory.
		assertFalse(new File(game.activity.getCacheDir(), "textures/background.png").exists());
		assertTrue(host.getResources().isLoaded("dejavu36.fnt", com.badlogic.gdx.graphics.g2d.BitmapFont.class));
		assertSame(AdSize.IAB_LEADERBOARD, ((AdView) game.activity.findViewById(2)).getAdSize());
	}
}
