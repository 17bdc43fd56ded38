package com.velledex.xgame.atlas;

/**
 * Texture that keeps the Atlas page it was built from and answers region lookups and counts by
 * passing them straight to that page.
 */
public class AtlasTexture extends com.badlogic.gdx.graphics.Texture {
  private Atlas atlas;

  public AtlasTexture(final Atlas atlas, final com.badlogic.gdx.graphics.TextureData texture) {
    super(texture);
    this.atlas = atlas;
  }

  public final Region getRegion(final String identifier) {
    return atlas.getRegion(identifier);
  }

  public final Region getRegion(final String identifier,
      final int index) {
    return atlas.getRegion(identifier, index);
  }

  public final int countRegions(final String name) {
    return atlas.countRegions(name);
  }
}
