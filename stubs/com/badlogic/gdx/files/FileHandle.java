// Stand-in for libGDX's FileHandle: reads and writes plain files (absolute, external, local) and classpath
// resources; the Android backend subclasses it for internal (asset) files.
package com.badlogic.gdx.files;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
  protected final String path;
  protected final Files.FileType type;
  protected final File file;

  /** A handle on a java.io.File; {@code file} may be null for classpath and internal kinds. */
  public FileHandle(String path, Files.FileType type, File file) {
    this.path = path;
    this.type = type;
    this.file = file;
  }

  public InputStream read() {
    try {
      // Unlike libGDX, a missing local file does not fall back to the classpath, and a directory
      // is reported as not found.
      if (file != null) {
        if (!file.isFile()) {
          throw new GdxRuntimeException("File not found: " + path + " (" + type + ")");
        }
        return new FileInputStream(file);
      }
      if (type == Files.FileType.Classpath) {
        InputStream in = FileHandle.class.getResourceAsStream("/" + stripSlash(path));
        if (in != null) {
          return in;
        }
      }
    } catch (IOException e) {
      throw new GdxRuntimeException("Error reading file: " + path + " (" + type + ")", e);
    }
    throw new GdxRuntimeException("File not found: " + path + " (" + type + ")");
  }

  public boolean exists() {
    if (file != null) {
      return file.exists();
    }
    if (type == Files.FileType.Classpath) {
      return FileHandle.class.getResource("/" + stripSlash(path)) != null;
    }
    return false;
  }

  /** Opens the file for writing, creating its parent directories. */
  public OutputStream write(boolean append) {
    if (file == null) {
      throw new GdxRuntimeException("Cannot write to a " + type + " file: " + path);
    }
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    try {
      return new FileOutputStream(file, append);
    } catch (IOException e) {
      throw new GdxRuntimeException("Error writing file: " + path + " (" + type + ")", e);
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
