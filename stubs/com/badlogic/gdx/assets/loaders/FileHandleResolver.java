// Stand-in for libGDX's FileHandleResolver: turns an asset name into a file handle.
package com.badlogic.gdx.assets.loaders;

public interface FileHandleResolver {
  com.badlogic.gdx.files.FileHandle resolve(String fileName);
}
