/* Stand-in for the ad library's interstitial entry point: shows one through a controller. */
package com.appbrain.core;

import android.app.Activity;
import android.net.Uri;

import com.appbrain.AdId;
import com.appbrain.AdOptions;
import com.appbrain.model.Ads.AdType;

final class Interstitials {
  static final class Request {
    final AdOptionsConfig config;
    final AdType type;

    Request(AdOptionsConfig config, AdType type) {
      this.config = config;
      this.type = type;
    }
  }

  static void show(Activity activity, Request request) {
    AdOptions options = request.config.options;
    AdId adId = options.getAdId();
    new InterstitialController(new InterstitialRequest(adId == null ? null : adId.getIndex(),
        options.getAnalyticsString()), null, null, null, false).show(activity, null, 0, null);
  }

  static String toAnalyticsParam(String analytics) {
    return analytics == null ? "" : Uri.encode(analytics);
  }
}
