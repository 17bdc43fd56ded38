// Stand-in for the service's dashboard screen: opening it is counted by OpenFeint.
package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;

public final class Dashboard {
  private Dashboard() {
  }

  public static void open() {
    OpenFeint.recordDashboardOpen();
  }

  public static int getOpenCount() {
    return OpenFeint.getDashboardOpenCount();
  }
}
