// Stand-in for libGDX's Pixmap and its Format enum: an RGBA8888 pixel grid, PNG decoded with javax.imageio.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Pixmap {
  /** Format */
  public enum Format {
    Alpha, LuminanceAlpha, Intensity, RGB565, RGBA4444, RGB888, RGBA8888
  }

  private final int width;
  private final int height;
  /** Pixels as RGBA8888, row by row from the top. */
  private final int[] pixels;
  private int color;

  /** Decodes the image file (PNG). */
  public Pixmap(com.badlogic.gdx.files.FileHandle file) {
    BufferedImage image;
    try (InputStream in = file.read()) {
      image = ImageIO.read(in);
    } catch (IOException e) {
      throw new GdxRuntimeException("Couldn't load file: " + file, e);
    }
    if (image == null) {
      throw new GdxRuntimeException("Couldn't decode image: " + file);
    }
    width = image.getWidth();
    height = image.getHeight();
    pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int argb = image.getRGB(x, y);
        pixels[y * width + x] = (argb << 8) | (argb >>> 24);
      }
    }
  }

  /** All pixels transparent black; pixels are kept as RGBA8888 whatever the format. */
  public Pixmap(int width, int height, Format format) {
    this.width = width;
    this.height = height;
    this.pixels = new int[width * height];
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** getPixel(x, y) as RGBA8888; 0 outside the image. */
  public int getPixel(int x, int y) {
    if (x < 0 || y < 0 || x >= width || y >= height) {
      return 0;
    }
    return pixels[y * width + x];
  }

  public void setColor(int rgba8888) {
    color = rgba8888;
  }

  /** Writes the current colour; outside the image nothing happens. */
  public void drawPixel(int x, int y) {
    if (x < 0 || y < 0 || x >= width || y >= height) {
      return;
    }
    // Overwrites the pixel; libGDX blends source-over by default, so translucent colours differ.
    pixels[y * width + x] = color;
  }

  /** Nothing native to release. */
  public void dispose() {
  }

  /** The pixels as an ARGB image, for PixmapIO. */
  BufferedImage toImage() {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int rgba = pixels[y * width + x];
        image.setRGB(x, y, (rgba >>> 8) | (rgba << 24));
      }
    }
    return image;
  }
}
