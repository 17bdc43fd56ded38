// Stand-in for libGDX's InternalFileHandleResolver (obfuscated type name as the project uses it): resolves names to internal (asset) files.
package com.badlogic.gdx.b.a.a;

public class a implements com.badlogic.gdx.b.a.a_2 {
  @Override
  public com.badlogic.gdx.c.a resolve(String fileName) {
    return com.badlogic.gdx.i.e.b(fileName);
  }
}
