/* Stand-in for the ad library's install referrer handler: logs the referrer it is handed. */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class ReferrerReceiver {
  public static void handleReferrer(Context context, String referrer, String source) {
    Log.println(Log.INFO, "ReferrerReceiver", "Install referrer: " + referrer);
  }
}
