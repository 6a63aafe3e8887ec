/* Stand-in for the ad library's ad options: the ad id and analytics string of a request. */
package com.appbrain;

public final class AdOptions {
  private AdId adId;
  private String analyticsString;

  public void setAdId(AdId adId) {
    this.adId = adId;
  }

  public AdId getAdId() {
    return adId;
  }

  public void setAnalyticsString(String analyticsString) {
    this.analyticsString = analyticsString;
  }

  public String getAnalyticsString() {
    return analyticsString;
  }
}
