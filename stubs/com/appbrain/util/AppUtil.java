/* Stand-in for the ad library's app helpers. */
package com.appbrain.util;

import android.app.Activity;
import android.content.Context;

public final class AppUtil {
  public static Activity getActivity(Context context) {
    return AndroidUtils.toActivity(context);
  }

  public static void post(Runnable runnable) {
    AndroidUtils.runOnUiThread(runnable);
  }
}
