// Stand-in for libGDX's Android Files: internal = the Activity's assets (read only), external = under external storage, absolute and local = plain files.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.c;
import com.badlogic.gdx.f;
import com.badlogic.gdx.utils.l;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class AndroidFiles implements f {
  private final Activity activity;

  AndroidFiles(Activity activity) {
    this.activity = activity;
  }

  @Override
  public c.a b(String path) {
    return new AssetHandle(activity.getAssets(), path);
  }

  @SuppressWarnings("deprecation")
  @Override
  public c.a c(String path) {
    return new c.a(path, f.a.External, new File(Environment.getExternalStorageDirectory(), path));
  }

  @Override
  public c.a a(String path, f.a type) {
    switch (type) {
      case Internal:
        return b(path);
      case External:
        return c(path);
      case Absolute:
        return new c.a(path, type, new File(path));
      case Local:
        return new c.a(path, type, new File(activity.getFilesDir(), path));
      case Classpath:
      default:
        return new c.a(path, type, null);
    }
  }

  /** An internal file: an asset of the Activity. */
  static final class AssetHandle extends c.a {
    private final AssetManager assets;

    AssetHandle(AssetManager assets, String path) {
      super(path, f.a.Internal, null);
      this.assets = assets;
    }

    @Override
    public InputStream b() {
      try {
        return assets.open(stripSlash(path));
      } catch (IOException e) {
        throw new l("File not found: " + path + " (Internal)", e);
      }
    }

    /** True when the asset opens. */
    @Override
    public boolean c() {
      try {
        assets.open(stripSlash(path)).close();
        return true;
      } catch (IOException e) {
        return false;
      }
    }
  }
}
