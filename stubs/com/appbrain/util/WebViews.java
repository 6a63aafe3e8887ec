/* Stand-in for the ad library's WebView helpers. */
package com.appbrain.util;

import android.content.Context;
import android.webkit.WebView;

public final class WebViews {
  /** A new WebView, or null when the system cannot make one. */
  public static WebView create(Context context) {
    try {
      return new WebView(context);
    } catch (RuntimeException e) {
      Logger.exception("create webview", e);
      return null;
    }
  }

  public static void configure(WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
  }
}
