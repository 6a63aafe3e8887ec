/* Stand-in for the ad library's JavaScript bridge: page script calls reach the listener. */
package com.appbrain.core;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.appbrain.AdId;

final class JsInterface {
  interface Listener {
    void onClick();

    void close();

    void onShowInterstitial();
  }

  private final Listener listener;

  JsInterface(Activity activity, boolean interstitial, Listener listener, AdId adId) {
    this.listener = listener;
  }

  @JavascriptInterface
  public void click() {
    listener.onClick();
  }

  @JavascriptInterface
  public void close() {
    listener.close();
  }

  @JavascriptInterface
  public void showInterstitial() {
    listener.onShowInterstitial();
  }
}
