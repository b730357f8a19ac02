// Stand-in for a beauty-effects SDK's log helper, which no registry here serves: writes to the
// Android log.
package com.bytedance.labcv.effectsdk.library;

import android.util.Log;

public final class LogUtils {
  private static final String TAG = "Effect";

  private LogUtils() {}

  public static void e(String msg) {
    Log.e(TAG, msg);
  }
}
