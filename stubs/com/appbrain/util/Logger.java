/* Stand-in for the ad library's logger, over android.util.Log. */
package com.appbrain.util;

import android.util.Log;

public final class Logger {
  private static final String TAG = "AdLib";

  public static void error(String message) {
    Log.println(Log.ERROR, TAG, message);
  }

  public static void exception(String where, Throwable th) {
    Log.e(TAG, where, th);
  }
}
