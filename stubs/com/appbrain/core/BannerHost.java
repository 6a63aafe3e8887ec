package com.appbrain.core;

import com.appbrain.AdOptions;

/** Stand-in for the ad library's banner host: what a BannerView reports to. */
public interface BannerHost {
  AdOptions getAdOptions();

  void onAdReady(boolean ready);

  void onAdClicked();
}
