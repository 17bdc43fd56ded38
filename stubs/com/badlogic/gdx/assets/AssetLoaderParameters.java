// Stand-in for libGDX's AssetLoaderParameters: the base of per-asset loading parameters.
package com.badlogic.gdx.assets;

public class AssetLoaderParameters {
  public AssetLoaderParameters() {
  }
}
