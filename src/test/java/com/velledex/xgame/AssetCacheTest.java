/*
 * Checks how texture pages load on Robolectric's default small screen: a large page is halved,
 * written to the app's cache folder and read back from there on the next launch, while a small
 * page or a compressed one keeps its size. Region sizes are checked along with page sizes, so a
 * region's size follows its page.
 */
package com.velledex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velledex.xgame.atlas.Atlas;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.atlas.Region;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric's default screen is 320x470: under 600, so textures load at half size. */
@RunWith(RobolectricTestRunner.class)
public class AssetCacheTest {

	private static AtlasTexture background(Driver<EngineHost> host) {
		GameApp game = host.activity.game;
		// finishLoading blocks until every queued asset is loaded, so the get below finds the
		// page.
		game.getResources().finishLoading();
		return (AtlasTexture) game.getResources().get(game.getPath("background"), AtlasTexture.class);
	}

	@Test
	public void aSmallScreenLoadsLargePagesAtHalfSizeThroughTheCache() throws Exception {
		Driver<EngineHost> host = Driver.start(EngineHost.class, 500);
		AtlasTexture page = background(host);
		// The page is 256 by 512, and the background region inside it is 240 by 400.
		assertEquals(256, page.getWidth());
		assertEquals(512, page.getHeight());
		Region region = page.getRegion("background");
		assertEquals(240, region.width);
		assertEquals(400, region.height);
		File cache = new File(host.activity.getCacheDir(), "textures/background.png");
		assertTrue(cache.exists());
		// The page's fill colour survives the halving.
		assertEquals(0xff1e283e, javax.imageio.ImageIO.read(cache).getRGB(2, 2));
		// Pages under 512 pixels are used as they are.
		assertFalse(new File(host.activity.getCacheDir(), "textures/white.png").exists());
		host.controller.pause().stop().destroy();

		// The cached file is back-dated; finding the same timestamp after the second launch shows
		// that launch read the cache without writing it again.
		assertTrue(cache.setLastModified(1000000L));
		Driver<EngineHost> again = Driver.start(EngineHost.class, 500);
		page = background(again);
		assertEquals(256, page.getWidth());
		assertEquals(240, page.getRegion("background").width);
		assertEquals(1000000L, cache.lastModified());
	}

	@Test
	public void aCompressedPageIsUsedAtFullSize() {
		EngineHost.Game game = Driver.start(EngineHost.class, 500).activity.game;
		// A hand-built atlas with a single 480 by 800 region at index -1, loaded from an .etc1
		// file; its width stays 480 on this small screen.
		Atlas atlas = new Atlas();
		Region region = new Region(0, 0, 480, 800);
		region.name = "logo";
		region.index = -1;
		atlas.addRegion(region);
		game.loadAsset("logo.etc1", AtlasTexture.class, atlas);
		game.getResources().finishLoading();
		AtlasTexture page = (AtlasTexture) game.getResources().get("logo.etc1", AtlasTexture.class);
		assertEquals(480, page.getRegion("logo").width);
	}
}
