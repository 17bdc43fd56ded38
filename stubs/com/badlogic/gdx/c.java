// Stand-in for libGDX's Input (obfuscated names as the project calls them), with FileHandle nested as c.a: the input processor and the back-key switch.
package com.badlogic.gdx;

import com.badlogic.gdx.utils.l;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {
  private InputProcessor processor;
  private boolean catchBack;

  /** setInputProcessor(processor) */
  public void a(InputProcessor processor) {
    this.processor = processor;
  }

  /** setCatchBackKey(true): from now on BACK goes to the processor instead of the Activity. */
  public void a() {
    catchBack = true;
  }

  public InputProcessor getInputProcessor() {
    return processor;
  }

  public boolean isCatchBackKey() {
    return catchBack;
  }

  /**
   * FileHandle. This base reads and writes plain files (absolute, external, local) and classpath
   * resources; the Android backend subclasses it for internal (asset) files.
   */
  public static class a {
    protected final String path;
    protected final f.a type;
    protected final File file;

    /** A handle on a java.io.File; {@code file} may be null for classpath and internal kinds. */
    public a(String path, f.a type, File file) {
      this.path = path;
      this.type = type;
      this.file = file;
    }

    /** read() */
    public InputStream b() {
      try {
        if (file != null) {
          if (!file.isFile()) {
            throw new l("File not found: " + path + " (" + type + ")");
          }
          return new FileInputStream(file);
        }
        if (type == f.a.Classpath) {
          InputStream in = a.class.getResourceAsStream("/" + stripSlash(path));
          if (in != null) {
            return in;
          }
        }
      } catch (IOException e) {
        throw new l("Error reading file: " + path + " (" + type + ")", e);
      }
      throw new l("File not found: " + path + " (" + type + ")");
    }

    /** exists() */
    public boolean c() {
      if (file != null) {
        return file.exists();
      }
      if (type == f.a.Classpath) {
        return a.class.getResource("/" + stripSlash(path)) != null;
      }
      return false;
    }

    /** write(append): opens the file for writing, creating its parent directories. */
    public OutputStream write(boolean append) {
      if (file == null) {
        throw new l("Cannot write to a " + type + " file: " + path);
      }
      File parent = file.getAbsoluteFile().getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try {
        return new FileOutputStream(file, append);
      } catch (IOException e) {
        throw new l("Error writing file: " + path + " (" + type + ")", e);
      }
    }

    @Override
    public String toString() {
      return path;
    }

    protected static String stripSlash(String p) {
      return p.startsWith("/") ? p.substring(1) : p;
    }
  }
}
