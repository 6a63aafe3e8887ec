/* Stand-in for the ad library's interstitial policy: allows unless allowed is turned off. */
package com.appbrain.core;

import com.appbrain.protocol.ads.interstitial.RequestInfo;

final class InterstitialPolicy {
  static final class Holder {
    static final InterstitialPolicy INSTANCE = new InterstitialPolicy();
  }

  volatile boolean allowed = true;

  boolean canPreload(RequestInfo requestInfo) {
    return allowed;
  }

  boolean canShow(RequestInfo requestInfo, long preloadStartTime) {
    return allowed;
  }
}
