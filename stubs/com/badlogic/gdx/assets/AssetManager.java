// Stand-in for libGDX's AssetManager: a real queue loaded one asset per update, through registered or built-in loaders.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AssetManager {
  private static final class Task {
    final String name;
    final Class<?> type;
    final AssetLoaderParameters parameter;

    Task(String name, Class<?> type, AssetLoaderParameters parameter) {
      this.name = name;
      this.type = type;
      this.parameter = parameter;
    }
  }

  private final Map<Class<?>, com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader> loaders = new HashMap<>();
  private final Map<String, Object> assets = new LinkedHashMap<>();
  private final Deque<Task> queue = new ArrayDeque<>();
  private final com.badlogic.gdx.assets.loaders.FileHandleResolver internal = new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver();
  private AssetErrorListener errorListener;

  public AssetManager() {
  }

  public void setLoader(Class<?> type, com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader loader) {
    loaders.put(type, loader);
  }

  /** Drops the queue and unloads every asset (disposing those that can be). */
  public void clear() {
    queue.clear();
    for (Object asset : assets.values()) {
      if (asset instanceof com.badlogic.gdx.utils.Disposable) {
        ((com.badlogic.gdx.utils.Disposable) asset).dispose();
      }
    }
    assets.clear();
  }

  public boolean isLoaded(String name) {
    return assets.containsKey(name);
  }

  /** Fails when the asset is not loaded as that type. */
  public Object get(String name, Class<?> type) {
    Object asset = assets.get(name);
    if (asset == null || !type.isInstance(asset)) {
      throw new GdxRuntimeException("Asset not loaded: " + name);
    }
    return asset;
  }

  /** Loads the next queued asset, if any; true once nothing is queued. */
  public boolean update() {
    Task task = queue.poll();
    if (task != null) {
      assets.put(task.name, load(task));
    }
    return queue.isEmpty();
  }

  public void load(String name, Class<?> type) {
    load(name, type, null);
  }

  /** Queued unless already loaded or queued. */
  public void load(String name, Class<?> type, AssetLoaderParameters parameter) {
    // Repeats are ignored here whatever the type; libGDX throws when a name is loaded or queued
    // again as another type.
    if (assets.containsKey(name)) {
      return;
    }
    for (Task t : queue) {
      if (t.name.equals(name)) {
        return;
      }
    }
    queue.add(new Task(name, type, parameter));
  }

  /** Kept; it has no callbacks, so errors are thrown instead. */
  public void setErrorListener(AssetErrorListener listener) {
    this.errorListener = listener;
  }

  /** Loaded over loaded plus queued, since the last clear; 1 when nothing was asked for. */
  public float getProgress() {
    int total = assets.size() + queue.size();
    return total == 0 ? 1f : (float) assets.size() / total;
  }

  private Object load(Task task) {
    com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader loader = loaders.get(task.type);
    try {
      if (loader != null) {
        // getDependencies is never called here, so dependencies are not loaded first as in libGDX.
        loader.loadAsync(task.name, task.parameter);
        return loader.loadSync(this, task.name, task.parameter);
      }
      if (task.type == com.badlogic.gdx.graphics.g2d.BitmapFont.class) {
        return new com.badlogic.gdx.graphics.g2d.BitmapFont(existing(task.name));
      }
      if (task.type == Music.class) {
        return new Music(existing(task.name));
      }
      if (task.type == Sound.class) {
        return new Sound(existing(task.name));
      }
    } catch (GdxRuntimeException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new GdxRuntimeException("Couldn't load asset: " + task.name, e);
    }
    throw new GdxRuntimeException("No loader for type: " + task.type.getName() + " (asset " + task.name + ")");
  }

  private com.badlogic.gdx.files.FileHandle existing(String name) {
    com.badlogic.gdx.files.FileHandle file = internal.resolve(name);
    if (!file.exists()) {
      throw new GdxRuntimeException("File not found: " + name);
    }
    return file;
  }
}
