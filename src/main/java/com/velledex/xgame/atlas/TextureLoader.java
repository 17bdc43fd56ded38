/*
 * Loads an atlas page image as a texture in two steps: loadAsync builds the texture data and sets
 * loadMode, then loadSync wraps that data in an AtlasTexture with the page's filters and wrap
 * modes. On screen tier 0 the image comes from a half-size cache file, which is made by 2x2
 * downsampling when it is absent. loadMode 2 then tells loadSync to halve the region coordinates
 * to match. The texture and loadMode fields carry state from loadAsync to loadSync, so the two
 * must run in that order for the same asset.
 */
package com.velledex.xgame.atlas;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.velledex.xgame.AssetManager;

public class TextureLoader extends AsynchronousAssetLoader {
  /**
   * Written by loadAsync and read by loadSync; 2 means the image was halved, so the regions must
   * be halved too.
   */
  private int loadMode = 1;

  private com.badlogic.gdx.graphics.TextureData texture;

  public TextureLoader(final FileHandleResolver resolver) {
    super(resolver);
  }

  /**
   * Folds a 2x2 block into one packed color. Integer averages round down, so bytes 10, 20, 30 and
   * 40 average to 25, while the maximum-kept byte gives 40.
   */
  private static int blendColors(final int[] pixels) {
    int maxRed = 0;
    int greenSum = 0;
    int blueSum = 0;
    int alphaSum = 0;

    for (int i = 0; i < pixels.length; i++) {
      // lowest byte keeps the biggest value, the others are averaged
      final int pixel = pixels[i] & 0xff;
      if (pixel > maxRed) {
        maxRed = pixel;
      }

      greenSum += (pixels[i] >> 8) & 0xff;
      blueSum += (pixels[i] >> 16) & 0xff;
      alphaSum += (pixels[i] >> 24) & 0xff;
    }

    final int green = greenSum / pixels.length;
    final int blue = blueSum / pixels.length;
    final int alpha = alphaSum / pixels.length;

    assert (maxRed <= 255);
    assert (green <= 255);
    assert (blue <= 255);
    assert (alpha <= 255);

    return Color.toIntBits(maxRed, green, blue, alpha) & ~0;
  }

  @Override
  public final Object loadSync(final com.badlogic.gdx.assets.AssetManager loader, final String identifier,
      final com.badlogic.gdx.assets.AssetLoaderParameters param) {
    final Atlas attributes = (Atlas) param;

    // Regions are scaled only when loadAsync actually used a halved image, which keeps them
    // aligned with the texture.
    if (loadMode == 2) {
      attributes.scaleDown();
    }

    final AtlasTexture texture = new AtlasTexture(attributes, this.texture);
    texture.setFilter(attributes.minFilter, attributes.magFilter);
    texture.setWrap(attributes.wrapX, attributes.wrapY);

    return texture;
  }

  // loads the texture data
  @Override
  public final void loadAsync(final String identifier, final com.badlogic.gdx.assets.AssetLoaderParameters parameters) {
    final Atlas attributes = (Atlas) parameters;

    com.badlogic.gdx.graphics.Pixmap.Format dataFormat = null;
    boolean mipMaps = false;

    // Null parameters leave the format null and mipmaps off.
    if (attributes != null) {
      dataFormat = attributes.format;
      mipMaps = attributes.mipmapped;
    }

    com.badlogic.gdx.files.FileHandle imageFile = null;

    // in mode 0 a half-size cached copy of the image is used
    if (AssetManager.getScreenTier() == 0) {
      loadMode = 2;

      // Without a configured cache directory, the cache file lives under tmp/cache in external
      // storage, keyed by the asset identifier.
      if (AssetManager.cacheDir == null) {
        imageFile = com.badlogic.gdx.Gdx.files.external("tmp/cache/" +
            identifier);
      } else {
        imageFile = com.badlogic.gdx.Gdx.files.getFileHandle(
            AssetManager.cacheDir.getAbsolutePath() + "/" + identifier,
            Files.FileType.Absolute);
      }
    } else {
      imageFile = resolve(identifier);
    }

    if (!identifier.contains(".etc1")) {
      com.badlogic.gdx.graphics.Pixmap data = null;

      // create cache image
      if (AssetManager.getScreenTier() == 0 &&
          !imageFile.exists()) {
        final com.badlogic.gdx.files.FileHandle srcFile = resolve(identifier);

        data = new com.badlogic.gdx.graphics.Pixmap(srcFile);

        // images smaller than 512 in either dimension are not resized
        if (data.getWidth() < 512 || data.getHeight() < 512) {
          // Small images stay full size and load from the source, so loadMode drops back to 1 and
          // the Pixmap already read is reused.
          loadMode = 1;

          imageFile = srcFile;
        } else {
          // resize to half of actual size
          final com.badlogic.gdx.graphics.Pixmap resized = new com.badlogic.gdx.graphics.Pixmap(
              data.getWidth() / 2,
              data.getHeight() / 2,
              dataFormat);

          // Steps over even coordinates, so a 1024 by 768 image gives 512 by 384 output pixels,
          // each one from its 2x2 block.
          for (int y = 0; y < data.getHeight(); y += 2) {
            for (int x = 0; x < data.getWidth(); x += 2) {
              final int[] pixels = new int[] {
                  data.getPixel(x, y),
                  data.getPixel(x + 1, y),
                  data.getPixel(x, y + 1),
                  data.getPixel(x + 1, y + 1)
              };

              // store blend of the 2x2 block
              resized.setColor(blendColors(pixels));
              // store new resized pixel at half of dimensions
              resized.drawPixel(x / 2, y / 2);
            }
          }

          // write the resized image to the cache file
          try {
            com.badlogic.gdx.graphics.PixmapIO.writePNG(imageFile, resized);
            data.dispose();
            data = resized;
          } catch (final Exception e) {
            resized.dispose();
            loadMode = 1;
            imageFile = srcFile;
          }
        }
      } else {
        // Reached when the tier is not 0, or when the cache file already exists and loadMode stays
        // 2.
        data = new com.badlogic.gdx.graphics.Pixmap(imageFile);
      }
      texture = new com.badlogic.gdx.graphics.glutils.FileTextureData(
          imageFile,
          data,
          dataFormat,
          mipMaps);
    } else {
      // Compressed data is never cached, so it is loaded from its source at full size.
      loadMode = 1;
      texture = new ETC1TextureData(resolve(identifier), mipMaps);
    }
  }

  /**
   * No other assets have to load before this one.
   */
  @Override
  public final Array getDependencies(
      final String identifier, final com.badlogic.gdx.assets.AssetLoaderParameters param) {
    return null;
  }
}
