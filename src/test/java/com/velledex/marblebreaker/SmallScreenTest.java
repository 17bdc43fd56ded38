/*
 * On Robolectric's default small screen, the test checks the background page is loaded at half
 * size through a file in the cache directory, while a 1024-wide sprite page keeps its size, and
 * the 16-size font is loaded. A second start after the Activity is destroyed must load the same
 * half-size page without rewriting the cached file.
 */
package com.velledex.marblebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velledex.xgame.AssetManager;
import com.velledex.xgame.Driver;
import com.velledex.xgame.atlas.AtlasTexture;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric's default screen, 320x470: the longer side is under 600. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreenTest {

	@Test
	public void aSmallScreenLoadsHalfSizeTexturesThroughTheCacheAndSmallFonts() {
		Driver<MarbleBreakerActivity> game = Driver.start(MarbleBreakerActivity.class, 3000);
		assertTrue(game.shows("Main Menu"));
		MarbleMainGame host = (MarbleMainGame) game.activity.getApplicationListener();
		AssetManager assets = host.getResources();
		AtlasTexture background = (AtlasTexture) assets.get(host.getPath("background"), AtlasTexture.class);
		// 256 by 400 is half of the 512 by 800 that the large screen loads.
		assertEquals(256, background.getWidth());
		assertEquals(400, background.getRegion("background").height);
		// Pages smaller than 512 pixels keep their size.
		AtlasTexture sprites = (AtlasTexture) assets.get(host.getPath("red"), AtlasTexture.class);
		assertEquals(1024, sprites.getWidth());
		assertEquals(48, sprites.getRegion("red").width);
		assertTrue(assets.isLoaded("dejavu16.fnt", com.badlogic.gdx.graphics.g2d.BitmapFont.class));

		File cache = new File(game.activity.getCacheDir(), "textures/background.png");
		assertTrue(cache.exists());
		// Destroys the Activity so the next start begins again from nothing.
		game.controller.pause().stop().destroy();
		// Stamps a known time on the cache file; if the second start rewrote the file, the time
		// would change.
		assertTrue(cache.setLastModified(1000000L));
		game = Driver.start(MarbleBreakerActivity.class, 3000);
		host = (MarbleMainGame) game.activity.getApplicationListener();
		background = (AtlasTexture) host.getResources().get(host.getPath("background"), AtlasTexture.class);
		assertEquals(256, background.getWidth());
		// The unchanged time shows the second start read the cached page instead of producing it
		// again.
		assertEquals(1000000L, cache.lastModified());
		assertTrue(game.shows("Main Menu"));
	}
}
