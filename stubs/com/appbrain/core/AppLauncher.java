/* Stand-in for the ad library's app launcher: opens the app, or its store page if not installed. */
package com.appbrain.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.util.Logger;

final class AppLauncher {
  static void launch(Activity activity, String packageName, String campaign, String analytics,
      String token, String extras, String source) {
    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Logger.exception("launch app", e);
    }
  }
}
