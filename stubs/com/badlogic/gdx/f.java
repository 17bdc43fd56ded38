// Stand-in for libGDX's Files and its FileType enum (obfuscated names as the project calls them): file handles by kind.
package com.badlogic.gdx;

public interface f {
  /** FileType. */
  enum a {
    Classpath, Internal, External, Absolute, Local
  }

  /** internal(path): a read-only application asset. */
  c.a b(String path);

  /** external(path): a file under the external storage directory. */
  c.a c(String path);

  /** getFileHandle(path, type) */
  c.a a(String path, a type);
}
