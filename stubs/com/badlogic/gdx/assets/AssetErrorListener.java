// Stand-in for libGDX's AssetErrorListener: a marker with no methods, since the project's listener implements none.
package com.badlogic.gdx.assets;

public interface AssetErrorListener {
}
