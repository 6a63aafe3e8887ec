/* Stand-in for the ad library's ad slot: one ad request, told of its click. */
package com.appbrain.core;

import android.content.Context;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.model.Ads.AdType;

final class AdSlot {
  /** Creates the view of one ad list entry for an ad type. */
  abstract static class ViewCreator {
    final AdType type;

    ViewCreator(AdType type) {
      this.type = type;
    }

    public abstract View createView(Context context, AdListData.Entry data);
  }

  private final AdId adId;
  private final String analyticsString;
  private final Runnable clickListener;

  AdSlot(AdId adId, String analyticsString, Runnable clickListener) {
    this.adId = adId;
    this.analyticsString = analyticsString;
    this.clickListener = clickListener;
  }

  AdId getAdId() {
    return adId;
  }

  String getAnalyticsString() {
    return analyticsString;
  }

  void onClick() {
    clickListener.run();
  }
}
