/* Stand-in for the ad library's Android helpers. */
package com.appbrain.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public final class AndroidUtils {
  private static final Handler uiHandler = new Handler(Looper.getMainLooper());

  /** Posts the runnable to the main thread. */
  public static void runOnUiThread(Runnable runnable) {
    uiHandler.post(runnable);
  }

  /** The activity the context is or wraps, or null. */
  public static Activity toActivity(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return (Activity) (context instanceof Activity ? context : null);
  }
}
