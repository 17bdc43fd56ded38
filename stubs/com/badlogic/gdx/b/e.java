// Stand-in for libGDX's AssetErrorListener (obfuscated type name as the project uses it): a marker with no methods, since the project's listener implements none.
package com.badlogic.gdx.b;

public interface e {
}
