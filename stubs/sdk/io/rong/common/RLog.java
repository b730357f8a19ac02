// Stand-in for the IM SDK (io.rong.*), which no registry here serves: its logger, writing to
// android.util.Log.
package io.rong.common;

import android.util.Log;

public final class RLog {
  private RLog() {}

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }

  public static void e(String tag, String message, Throwable error) {
    Log.e(tag, message, error);
  }
}
