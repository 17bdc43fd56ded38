// Stand-in for the share SDK: keeps a description of each call (start, share with default text, share with a text).
package com.heyzap.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeyzapLib {
  private static final List<String> calls = new ArrayList<>();

  private HeyzapLib() {
  }

  /** Starts the library. */
  public static synchronized void load(Context context, boolean flag) {
    calls.add("start " + flag);
  }

  /** Shares with the default text. */
  public static synchronized void checkin(Context context) {
    calls.add("share");
  }

  /** Shares with the given text. */
  public static synchronized void checkin(Context context, String text) {
    calls.add("share " + text);
  }

  public static synchronized List<String> getCalls() {
    return Collections.unmodifiableList(new ArrayList<>(calls));
  }

  /** Forgets the calls, for tests. */
  public static synchronized void reset() {
    calls.clear();
  }
}
