/* Stand-in for the ad library's banner host: what a BannerView reports to. */
package com.appbrain.core;

import com.appbrain.AdOptions;

public interface BannerHost {
  AdOptions getAdOptions();

  void onAdReady(boolean ready);

  void onAdClicked();
}
