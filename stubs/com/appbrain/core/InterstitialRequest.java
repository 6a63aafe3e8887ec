/* Stand-in for the ad library's interstitial request: raw ad id (may be null), tracking info. */
package com.appbrain.core;

import com.appbrain.AdId;

public final class InterstitialRequest {
  private final Integer rawAdId;
  private final String trackingInfo;

  public InterstitialRequest(Integer rawAdId, String trackingInfo) {
    this.rawAdId = rawAdId;
    this.trackingInfo = trackingInfo;
  }

  InterstitialRequest(InterstitialRequest request, String trackingInfo) {
    this(request.rawAdId, trackingInfo);
  }

  static AdId toAdId(Integer rawAdId) {
    return rawAdId == null ? null : new AdId(rawAdId);
  }

  Integer getRawAdId() {
    return rawAdId;
  }

  String getTrackingInfo() {
    return trackingInfo;
  }
}
