/*
 * Parses a text pack file into a list of Atlas pages. A page starts with a name line, followed by
 * key: value lines for format, filters and repeat. Each later non-blank line is a region name
 * followed by its own value lines, and a blank line closes the page. The helpers readValue and
 * readPair each consume one line, so the order of calls in the constructor must match the line
 * order of the file.
 */
package com.velledex.xgame.atlas;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class AtlasReader {
  /**
   * Scratch array filled by every readPair call and read right after it; being static, it is
   * shared by every reader.
   */
  private static final String[] pair = new String[2];

  private final ArrayList pages = new ArrayList();

  public AtlasReader(final com.badlogic.gdx.files.FileHandle atlasFile) {
    final BufferedReader reader = new BufferedReader(
      new InputStreamReader(atlasFile.read()), 64);

    try {
      String line = null;
      Atlas page = null;
      while (true) {
        line = reader.readLine();
        if (line == null) {
          break;
        }
        // A blank or whitespace-only line ends the current page, so the next non-blank line names
        // a new one.
        if (line.trim().length() == 0) {
          page = null;
          continue;
        }

        if (page == null) {
          page = new Atlas();
          page.name = new String(line);

          page.format = com.badlogic.gdx.graphics.Pixmap.Format.valueOf(readValue(reader));

          readPair(reader);
          page.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.valueOf(pair[0]);
          page.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.valueOf(pair[1]);

          // mipmapped becomes true when either filter is a MipMap variant; neither switch ever
          // clears it.
          switch (page.minFilter) {
          case MipMap:
          case MipMapNearestNearest:
          case MipMapNearestLinear:
          case MipMapLinearLinear:
            page.mipmapped = true;
            break;
          default:
            break;
          }
          switch (page.magFilter) {
          case MipMap:
          case MipMapNearestNearest:
          case MipMapNearestLinear:
          case MipMapLinearLinear:
            page.mipmapped = true;
            break;
          default:
            break;
          }

          final String wrapNote = readValue(reader);
          page.wrapX = com.badlogic.gdx.graphics.Texture.TextureWrap.ClampToEdge;
          page.wrapY = com.badlogic.gdx.graphics.Texture.TextureWrap.ClampToEdge;

          // Any value other than x, y or xy leaves both axes clamped to the edge.
          if (wrapNote.equals("x")) {
            page.wrapX = com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat;
          } else if (wrapNote.equals("y")) {
            page.wrapY = com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat;
          } else if (wrapNote.equals("xy")) {
            page.wrapX = com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat;
            page.wrapY = com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat;
          }
          pages.add(page);
        } else {
          final boolean rotate = Boolean.valueOf(readValue(reader));

          // Each region reads position, size, offset and original size in that order, then a
          // single index; for example "xy: 4, 8" gives left 4 and top 8.
          readPair(reader);
          final int left = Integer.parseInt(pair[0]);
          final int top = Integer.parseInt(pair[1]);

          readPair(reader);
          final int width = Integer.parseInt(pair[0]);
          final int height = Integer.parseInt(pair[1]);

          final Region resolution = new Region(left, top, width,
            height);

          resolution.name = new String(line);
          resolution.rotated = rotate;

          readPair(reader);
          resolution.offsetX = Integer.parseInt(pair[0]);
          resolution.offsetY = Integer.parseInt(pair[1]);

          readPair(reader);
          resolution.originalWidth = Integer.parseInt(pair[0]);
          resolution.originalHeight = Integer.parseInt(pair[1]);
          resolution.index = Integer.parseInt(readValue(reader));

          page.addRegion(resolution);
        }
      }
    } catch (final IOException ex) {
      // Read failures surface as an unchecked exception naming the file, and the finally block
      // closes the reader either way.
      throw new GdxRuntimeException("Error reading pack file: " +
        atlasFile);
    } finally {
      try {
        reader.close();
      } catch (final IOException ignored) {
      }
    }
  }

  private static String readValue(final BufferedReader reader) throws IOException {
    final String line = reader.readLine();
    // Returns the trimmed text after the first colon, so "format: RGBA8888" yields RGBA8888; a
    // line with no colon is rejected.
    final int colon = line.indexOf(':');
    if (colon == -1) {
      throw new GdxRuntimeException("Invalid line: " + line);
    }
    return line.substring(colon + 1).trim();
  }

  private static void readPair(final BufferedReader reader) throws IOException {
    final String line = reader.readLine();
    final int colon = line.indexOf(':');
    final int comma = line.indexOf(',');
    // The comma must come after the colon, so "xy: 3, 7" splits into 3 and 7, while a line lacking
    // either mark is rejected.
    if (colon == -1 || comma == -1 || comma < colon + 1) {
      throw new GdxRuntimeException("Invalid line: " + line);
    }
    pair[0] = line.substring(colon + 1, comma).trim();
    pair[1] = line.substring(comma + 1).trim();
  }

  /**
   * Looks up a page by name; it returns null, or fails the assertion, if no
   * page matches.
   */
  public final Atlas findPage(final String name) {
    for (final Iterator i = pages.iterator(); i.hasNext();) {
      final Atlas page = (Atlas) i.next();
      if (page.name.compareTo(name) == 0) {
        return page;
      }
    }

    assert (false);

    return null;
  }

  /**
   * Returns the name of the first page, in file order, that holds a region of that name with any
   * index.
   */
  public final String findPageName(final String region) {
    for (final Iterator i = pages.iterator(); i.hasNext();) {
      final Atlas page = (Atlas) i.next();
      if (page.hasRegion(region)) {
        return page.name;
      }
    }

    assert (false);

    return null;
  }
}
