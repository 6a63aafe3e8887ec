/* Stand-in for the ad library's registry of the ad WebViews in use. */
package com.appbrain.util;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebViewRegistry {
  private static final WebViewRegistry instance = new WebViewRegistry();
  private final Set<WebView> webViews =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>()));

  public static WebViewRegistry get() {
    return instance;
  }

  public void add(WebView webView) {
    webViews.add(webView);
  }

  public void remove(WebView webView) {
    webViews.remove(webView);
  }
}
