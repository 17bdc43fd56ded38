// Stand-in for libGDX's InternalFileHandleResolver: resolves names to internal (asset) files.
package com.badlogic.gdx.assets.loaders.resolvers;

public class InternalFileHandleResolver implements com.badlogic.gdx.assets.loaders.FileHandleResolver {
  @Override
  public com.badlogic.gdx.files.FileHandle resolve(String fileName) {
    return com.badlogic.gdx.Gdx.files.internal(fileName);
  }
}
