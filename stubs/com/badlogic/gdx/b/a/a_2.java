// Stand-in for libGDX's FileHandleResolver (obfuscated type name as the project uses it): turns an asset name into a file handle.
package com.badlogic.gdx.b.a;

public interface a_2 {
  com.badlogic.gdx.c.a resolve(String fileName);
}
