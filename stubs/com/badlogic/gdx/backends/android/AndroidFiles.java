// Stand-in for libGDX's Android Files: internal = the Activity's assets (read only), external = under external storage, absolute and local = plain files.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class AndroidFiles implements Files {
  private final Activity activity;

  AndroidFiles(Activity activity) {
    this.activity = activity;
  }

  @Override
  public FileHandle internal(String path) {
    return new AssetHandle(activity.getAssets(), path);
  }

  @SuppressWarnings("deprecation")
  @Override
  public FileHandle external(String path) {
    return new FileHandle(path, Files.FileType.External, new File(Environment.getExternalStorageDirectory(), path));
  }

  @Override
  public FileHandle getFileHandle(String path, Files.FileType type) {
    switch (type) {
      case Internal:
        return internal(path);
      case External:
        return external(path);
      case Absolute:
        return new FileHandle(path, type, new File(path));
      case Local:
        return new FileHandle(path, type, new File(activity.getFilesDir(), path));
      case Classpath:
      default:
        return new FileHandle(path, type, null);
    }
  }

  /** An internal file: an asset of the Activity. */
  static final class AssetHandle extends FileHandle {
    private final AssetManager assets;

    AssetHandle(AssetManager assets, String path) {
      super(path, Files.FileType.Internal, null);
      this.assets = assets;
    }

    @Override
    public InputStream read() {
      try {
        return assets.open(stripSlash(path));
      } catch (IOException e) {
        throw new GdxRuntimeException("File not found: " + path + " (Internal)", e);
      }
    }

    /** True when the asset opens. */
    @Override
    public boolean exists() {
      // This stub treats an asset directory as missing, since it only tries to open the path,
      // unlike libGDX, which also lists the path.
      try {
        assets.open(stripSlash(path)).close();
        return true;
      } catch (IOException e) {
        return false;
      }
    }
  }
}
