// Stand-in for libGDX's PixmapIO: writes a pixmap as a real PNG file.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public final class PixmapIO {
  private PixmapIO() {
  }

  /** The file can be read back with new Pixmap(file). */
  public static void writePNG(com.badlogic.gdx.files.FileHandle file, Pixmap pixmap) {
    try (OutputStream out = file.write(false)) {
      if (!ImageIO.write(pixmap.toImage(), "png", out)) {
        throw new GdxRuntimeException("No PNG writer for: " + file);
      }
    } catch (IOException e) {
      throw new GdxRuntimeException("Error writing file: " + file, e);
    }
  }
}
