/*
 * Checks AtlasReader against a two-page pack text written to a temporary file: finding a region's
 * page, each page's filter, wrap and mipmap settings, region fields, counting and lookup of
 * indexed regions, the values expected after scaleDown, and the error for a line that lacks its
 * colon.
 */
package com.velledex.xgame.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AtlasReaderTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Two pages, each opened by a blank line, then its file name and its format, filter and repeat
	 * headers, then regions with indented fields; "bar" appears twice with indexes 1 and 2, while
	 * ball and sky carry index -1.
	 */
	private static final String PACK = "\npage1.png\nformat: RGBA8888\nfilter: Nearest,Linear\nrepeat: x\n"
		+ "ball\n  rotate: false\n  xy: 2, 4\n  size: 48, 40\n  orig: 48, 40\n  offset: 1, 3\n  index: -1\n"
		+ "bar\n  rotate: false\n  xy: 0, 50\n  size: 10, 12\n  orig: 10, 12\n  offset: 0, 0\n  index: 1\n"
		+ "bar\n  rotate: false\n  xy: 12, 50\n  size: 10, 12\n  orig: 10, 12\n  offset: 0, 0\n  index: 2\n"
		+ "\npage2.png\nformat: RGB888\nfilter: MipMapNearestNearest,Linear\nrepeat: none\n"
		+ "sky\n  rotate: true\n  xy: 0, 0\n  size: 8, 8\n  orig: 8, 8\n  offset: 0, 0\n  index: -1\n";

	/**
	 * Each call writes to a new file under the rule's folder, so tests share nothing, and the
	 * Absolute handle reads that file straight from disk.
	 */
	private AtlasReader read(String text) throws IOException {
		File file = dir.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return new AtlasReader(new com.badlogic.gdx.files.FileHandle(file.getPath(), com.badlogic.gdx.Files.FileType.Absolute, file));
	}

	@Test
	public void readsPagesWithTheirSettingsAndRegions() throws IOException {
		AtlasReader atlas = read(PACK);
		assertEquals("page1.png", atlas.findPageName("bar"));
		assertEquals("page2.png", atlas.findPageName("sky"));

		Atlas page1 = atlas.findPage("page1.png");
		// The test expects "filter: Nearest,Linear" to give Nearest as the min filter, and
		// "repeat: x" to wrap only X with Repeat while Y stays ClampToEdge.
		assertEquals(com.badlogic.gdx.graphics.Texture.TextureFilter.Nearest, page1.minFilter);
		assertEquals(com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat, page1.wrapX);
		assertEquals(com.badlogic.gdx.graphics.Texture.TextureWrap.ClampToEdge, page1.wrapY);
		assertFalse(page1.mipmapped);
		assertTrue(atlas.findPage("page2.png").mipmapped);

		Region ball = page1.getRegion("ball");
		assertEquals(2, ball.x);
		assertEquals(4, ball.y);
		assertEquals(48, ball.width);
		assertEquals(40, ball.height);
		assertEquals(48, ball.offsetX);
		assertEquals(3, ball.originalHeight);
		assertEquals(1, page1.countRegions("ball"));
		assertTrue(atlas.findPage("page2.png").getRegion("sky").rotated);
	}

	@Test
	public void indexedRegionsAreCountedAndFoundByIndexOnly() throws IOException {
		Atlas page = read(PACK).findPage("page1.png");
		assertEquals(2, page.countRegions("bar"));
		assertEquals(12, page.getRegion("bar", 2).x);
		// Sky is on page2, so page1 counts none.
		assertEquals(0, page.countRegions("sky"));
		page.scaleDown();
		assertEquals(6, page.getRegion("bar", 2).x);
		assertEquals(5, page.getRegion("bar", 1).width);
	}

	@Test
	public void aLineWithoutItsValueIsRejected() throws IOException {
		try {
			read(PACK.replace("  xy: 12, 50", "  xy 12 50"));
			fail();
		} catch (com.badlogic.gdx.utils.GdxRuntimeException expected) {
			assertTrue(expected.getMessage().contains("xy 12 50"));
		}
	}
}
