// Stand-in for libGDX's AssetManager (obfuscated names as the project calls them): a real queue loaded one asset per update, through registered or built-in loaders.
package com.badlogic.gdx.b;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.l;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class b {
  private static final class Task {
    final String name;
    final Class<?> type;
    final a_2 parameter;

    Task(String name, Class<?> type, a_2 parameter) {
      this.name = name;
      this.type = type;
      this.parameter = parameter;
    }
  }

  private final Map<Class<?>, com.badlogic.gdx.b.a.i> loaders = new HashMap<>();
  private final Map<String, Object> assets = new LinkedHashMap<>();
  private final Deque<Task> queue = new ArrayDeque<>();
  private final com.badlogic.gdx.b.a.a_2 internal = new com.badlogic.gdx.b.a.a.a();
  private e errorListener;

  public b() {
  }

  /** setLoader(type, loader) */
  public void a(Class<?> type, com.badlogic.gdx.b.a.i loader) {
    loaders.put(type, loader);
  }

  /** clear(): drops the queue and unloads every asset (disposing those that can be). */
  public void c() {
    queue.clear();
    for (Object asset : assets.values()) {
      if (asset instanceof com.badlogic.gdx.utils.d) {
        ((com.badlogic.gdx.utils.d) asset).dispose();
      }
    }
    assets.clear();
  }

  /** isLoaded(name) */
  public boolean b(String name) {
    return assets.containsKey(name);
  }

  /** get(name, type); fails when the asset is not loaded as that type. */
  public Object a(String name, Class<?> type) {
    Object asset = assets.get(name);
    if (asset == null || !type.isInstance(asset)) {
      throw new l("Asset not loaded: " + name);
    }
    return asset;
  }

  /** update(): loads the next queued asset, if any; true once nothing is queued. */
  public boolean a() {
    Task task = queue.poll();
    if (task != null) {
      assets.put(task.name, load(task));
    }
    return queue.isEmpty();
  }

  /** load(name, type) */
  public void b(String name, Class<?> type) {
    a(name, type, null);
  }

  /** load(name, type, parameter): queued unless already loaded or queued. */
  public void a(String name, Class<?> type, a_2 parameter) {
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

  /** setErrorListener(listener): kept; it has no callbacks, so errors are thrown instead. */
  public void a(e listener) {
    this.errorListener = listener;
  }

  /** Loaded over loaded plus queued, since the last clear; 1 when nothing was asked for. */
  public float getProgress() {
    int total = assets.size() + queue.size();
    return total == 0 ? 1f : (float) assets.size() / total;
  }

  private Object load(Task task) {
    com.badlogic.gdx.b.a.i loader = loaders.get(task.type);
    try {
      if (loader != null) {
        loader.a(task.name, task.parameter);
        return loader.a(this, task.name, task.parameter);
      }
      if (task.type == com.badlogic.gdx.graphics.g2d.b.class) {
        return new com.badlogic.gdx.graphics.g2d.b(existing(task.name));
      }
      if (task.type == Music.class) {
        return new Music(existing(task.name));
      }
      if (task.type == Sound.class) {
        return new Sound(existing(task.name));
      }
    } catch (l e) {
      throw e;
    } catch (RuntimeException e) {
      throw new l("Couldn't load asset: " + task.name, e);
    }
    throw new l("No loader for type: " + task.type.getName() + " (asset " + task.name + ")");
  }

  private com.badlogic.gdx.c.a existing(String name) {
    com.badlogic.gdx.c.a file = internal.resolve(name);
    if (!file.c()) {
      throw new l("File not found: " + name);
    }
    return file;
  }
}
