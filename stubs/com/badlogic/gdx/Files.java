// Stand-in for libGDX's Files and its FileType enum: file handles by kind.
package com.badlogic.gdx;

public interface Files {
  /** FileType. */
  enum FileType {
    Classpath, Internal, External, Absolute, Local
  }

  /** A read-only application asset. */
  com.badlogic.gdx.files.FileHandle internal(String path);

  /** A file under the external storage directory. */
  com.badlogic.gdx.files.FileHandle external(String path);

  com.badlogic.gdx.files.FileHandle getFileHandle(String path, FileType type);
}
