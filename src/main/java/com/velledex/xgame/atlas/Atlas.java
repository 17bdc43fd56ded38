/*
 * Holds one atlas page: its texture settings and the named regions cut from it. Because it extends
 * AssetLoaderParameters, a page also serves as the parameters object for the texture loader.
 * Regions keep the order they were added in. Every lookup is a linear scan by name, and an index
 * tells numbered frames apart.
 */
package com.velledex.xgame.atlas;

import com.badlogic.gdx.assets.AssetLoaderParameters;

import java.util.ArrayList;
import java.util.Iterator;

public class Atlas extends AssetLoaderParameters {
  public String name;
  public com.badlogic.gdx.graphics.Pixmap.Format format;

  public com.badlogic.gdx.graphics.Texture.TextureFilter minFilter;
  public com.badlogic.gdx.graphics.Texture.TextureFilter magFilter;

  public com.badlogic.gdx.graphics.Texture.TextureWrap wrapX;
  public com.badlogic.gdx.graphics.Texture.TextureWrap wrapY;

  public boolean mipmapped = false;

  /**
   * Raw list of Region objects. Duplicates are kept, and lookups return the first match.
   */
  private final ArrayList regions = new ArrayList();

  public final Region getRegion(final String name) {
    return getRegion(name, -1);
  }

  public final Region getRegion(final String name,
      final int index) {
    for (final Iterator i = regions.iterator(); i.hasNext();) {
      final Region region = (Region) i.next();
      if (region.name.compareTo(name) == 0 && region.index == index) {
        return region;
      }
    }

    // With assertions enabled a miss stops here; otherwise the caller gets null.
    assert (false);

    return null;
  }

  public final void scaleDown() {
    for (final Iterator i = regions.iterator(); i.hasNext();) {
      final Region region = (Region) i.next();

      // Integer halving rounds toward zero, so a width of 5 becomes 2.
      region.x /= 2;
      region.y /= 2;
      region.width /= 2;
      region.height /= 2;
      region.offsetX /= 2;
      region.offsetY /= 2;
      region.originalWidth /= 2;
      region.originalHeight /= 2;
    }
  }

  public final void addRegion(final Region resolution) {
    regions.add(resolution);
  }

  public final int countRegions(final String name) {
    int count = 0;

    for (final Iterator i = regions.iterator(); i.hasNext();) {
      final Region region = (Region) i.next();
      if (region.name.compareTo(name) != 0) {
        continue;
      }
      // A region with index -1 counts as the only one of its name, even if numbered ones were
      // counted before it.
      if (region.index == -1) {
        return 1;
      }

      count++;
    }

    return count;
  }

  public final boolean hasRegion(final String region) {
    for (final Iterator i = regions.iterator(); i.hasNext();) {
      final Region subRegion = (Region) i.next();
      if (subRegion.name.compareTo(region) == 0) {
        return true;
      }
    }

    return false;
  }
}
