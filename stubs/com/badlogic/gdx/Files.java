// Stand-in for libGDX's Files and its FileType enum: file handles by kind.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
  /** FileType. */
  enum FileType {
    Classpath, Internal, External, Absolute, Local
  }

  /** A read-only application asset. */
  FileHandle internal(String path);

  /** A file under the external storage directory. */
  FileHandle external(String path);

  FileHandle getFileHandle(String path, FileType type);
}
