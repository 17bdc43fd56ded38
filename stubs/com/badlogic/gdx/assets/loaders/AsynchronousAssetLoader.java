// Stand-in for libGDX's AsynchronousAssetLoader: loadAsync then loadSync, with a file resolver.
package com.badlogic.gdx.assets.loaders;

public abstract class AsynchronousAssetLoader {
  private final FileHandleResolver resolver;

  public AsynchronousAssetLoader(FileHandleResolver resolver) {
    this.resolver = resolver;
  }

  /** Returns the asset; runs after loadAsync. */
  public abstract Object loadSync(com.badlogic.gdx.assets.AssetManager manager, String fileName,
      com.badlogic.gdx.assets.AssetLoaderParameters parameter);

  /** Prepares the data (here on the same thread, just before loadSync). */
  public abstract void loadAsync(String fileName, com.badlogic.gdx.assets.AssetLoaderParameters parameter);

  public abstract com.badlogic.gdx.utils.Array getDependencies(String fileName, com.badlogic.gdx.assets.AssetLoaderParameters parameter);

  public com.badlogic.gdx.files.FileHandle resolve(String fileName) {
    return resolver.resolve(fileName);
  }
}
