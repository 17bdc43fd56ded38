// Stand-in for the leaderboard/achievement service: keeps what it was given (settings, scores, unlocks, dashboard openings).
package com.openfeint.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OpenFeint {
  /** One submitted score: the leaderboard id and the value. */
  public static final class SubmittedScore {
    private final String leaderboardId;
    private final long value;

    public SubmittedScore(String leaderboardId, long value) {
      this.leaderboardId = leaderboardId;
      this.value = value;
    }

    public String getLeaderboardId() {
      return leaderboardId;
    }

    public long getValue() {
      return value;
    }

    @Override
    public String toString() {
      return leaderboardId + "=" + value;
    }
  }

  private static boolean initialized;
  private static OpenFeintSettings settings;
  private static OpenFeintDelegate delegate;
  private static int exitCount;
  private static int resumeCount;
  private static int dashboardOpenCount;
  private static final List<SubmittedScore> submittedScores = new ArrayList<>();
  private static final List<String> unlockedAchievements = new ArrayList<>();

  private OpenFeint() {
  }

  /**
   * Only the settings and delegate are kept and the context is ignored, unlike the real
   * OpenFeint.initialize, which uses the context to set up the service.
   */
  public static synchronized void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
    OpenFeint.settings = settings;
    OpenFeint.delegate = delegate;
    initialized = true;
  }

  /** The user counts as logged in once the service is initialised. */
  public static synchronized boolean isUserLoggedIn() {
    return initialized;
  }

  public static synchronized void onExit() {
    exitCount++;
  }

  public static synchronized void onResume() {
    resumeCount++;
  }

  public static synchronized void recordScore(String leaderboardId, long value) {
    submittedScores.add(new SubmittedScore(leaderboardId, value));
  }

  public static synchronized void recordUnlock(String achievementId) {
    unlockedAchievements.add(achievementId);
  }

  public static synchronized void recordDashboardOpen() {
    dashboardOpenCount++;
  }

  public static synchronized boolean isInitialized() {
    return initialized;
  }

  public static synchronized OpenFeintSettings getSettings() {
    return settings;
  }

  public static synchronized OpenFeintDelegate getDelegate() {
    return delegate;
  }

  public static synchronized int getExitCount() {
    return exitCount;
  }

  public static synchronized int getResumeCount() {
    return resumeCount;
  }

  public static synchronized int getDashboardOpenCount() {
    return dashboardOpenCount;
  }

  public static synchronized List<SubmittedScore> getSubmittedScores() {
    return Collections.unmodifiableList(new ArrayList<>(submittedScores));
  }

  public static synchronized List<String> getUnlockedAchievements() {
    return Collections.unmodifiableList(new ArrayList<>(unlockedAchievements));
  }

  /** Forgets everything, for tests. */
  public static synchronized void reset() {
    initialized = false;
    settings = null;
    delegate = null;
    exitCount = 0;
    resumeCount = 0;
    dashboardOpenCount = 0;
    submittedScores.clear();
    unlockedAchievements.clear();
  }
}
