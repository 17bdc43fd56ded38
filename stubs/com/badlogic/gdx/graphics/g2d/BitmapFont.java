// Stand-in for libGDX's BitmapFont: the .fnt file is a TrueType font measured with java.awt; draws are recorded, not rendered.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
  /** Point size used when the file name ends in no digits. */
  private static final int DEFAULT_SIZE = 16;
  private static final Pattern TRAILING_DIGITS = Pattern.compile("(\\d+)$");
  private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
  private static final List<DrawnText> DRAWN = new ArrayList<>();

  private final String name;
  private final Font font;
  private float scale = 1f;

  /** TextBounds: a = width, b = height (the ascent). */
  public static class TextBounds {
    public float width;
    public float height;
  }

  /** A text drawn this frame, with the centre of its box in screen pixels (y grows downward). */
  public static final class DrawnText {
    public final String text;
    public final float x;
    public final float y;

    DrawnText(String text, float x, float y) {
      this.text = text;
      this.x = x;
      this.y = y;
    }

    @Override
    public String toString() {
      return text + " @ " + Math.round(x) + "," + Math.round(y);
    }
  }

  /**
   * Loads the font file (TrueType, whatever its extension); the point size is the number the file
   * name ends with before its extension, e.g. "fonts/dejavu24.fnt" gives 24.
   */
  public BitmapFont(com.badlogic.gdx.files.FileHandle file) {
    this.name = file.toString();
    try (InputStream in = file.read()) {
      this.font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont((float) sizeFromName(name));
    } catch (IOException | FontFormatException e) {
      throw new GdxRuntimeException("Couldn't load font: " + file, e);
    }
  }

  static int sizeFromName(String path) {
    String base = path.substring(path.lastIndexOf('/') + 1);
    int dot = base.lastIndexOf('.');
    if (dot >= 0) {
      base = base.substring(0, dot);
    }
    Matcher m = TRAILING_DIGITS.matcher(base);
    return m.find() ? Integer.parseInt(m.group(1)) : DEFAULT_SIZE;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /** Width and ascent of the text at the current scale. */
  public TextBounds getBounds(CharSequence text) {
    // Null counts as empty here, where libGDX would throw.
    String s = text == null ? "" : text.toString();
    TextBounds bounds = new TextBounds();
    bounds.width = (s.isEmpty() ? 0f : (float) font.getStringBounds(s, CONTEXT).getWidth()) * scale;
    // The ascent, where libGDX gives the cap height, so heights here run taller.
    bounds.height = font.getLineMetrics(s, CONTEXT).getAscent() * scale;
    return bounds;
  }

  /**
   * draw(batch, text, x, y) with (x, y) the top-left of the text in batch coordinates. Nothing is
   * rendered; the text and the screen position of its box centre are recorded for this frame when that centre lies on the surface.
   */
  public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y) {
    TextBounds bounds = getBounds(text);
    if (text == null || text.length() == 0) {
      return bounds;
    }
    float cx = x + bounds.width / 2f;
    float cy = y - bounds.height / 2f;
    float[] m = batch.getProjectionMatrix().val;
    float ndcX = m[0] * cx + m[4] * cy + m[12];
    float ndcY = m[1] * cx + m[5] * cy + m[13];
    float w = m[3] * cx + m[7] * cy + m[15];
    if (w != 0f) {
      ndcX /= w;
      ndcY /= w;
    }
    com.badlogic.gdx.Graphics graphics = com.badlogic.gdx.Gdx.graphics;
    int screenWidth = graphics == null ? 0 : graphics.getWidth();
    int screenHeight = graphics == null ? 0 : graphics.getHeight();
    float sx = (ndcX + 1f) / 2f * screenWidth;
    float sy = (1f - ndcY) / 2f * screenHeight;
    if (sx < 0 || sy < 0 || sx >= screenWidth || sy >= screenHeight) {
      return bounds; // off the surface, so nothing shows
    }
    synchronized (DRAWN) {
      DRAWN.add(new DrawnText(text.toString(), sx, sy));
    }
    return bounds;
  }

  @Override
  public String toString() {
    return name;
  }

  /** The texts drawn since the last clearDrawn(), in drawing order. */
  public static List<DrawnText> drawn() {
    synchronized (DRAWN) {
      return new ArrayList<>(DRAWN);
    }
  }

  /** The same as drawn(), as lines like "Play @ 240,310". */
  public static List<String> drawnTexts() {
    List<String> lines = new ArrayList<>();
    for (DrawnText t : drawn()) {
      lines.add(t.toString());
    }
    return lines;
  }

  /** Forgets the recorded texts (the backend calls this before each frame). */
  public static void clearDrawn() {
    synchronized (DRAWN) {
      DRAWN.clear();
    }
  }
}
