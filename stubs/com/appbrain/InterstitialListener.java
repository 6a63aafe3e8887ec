/* Stand-in for the ad library's interstitial listener. */
package com.appbrain;

public interface InterstitialListener {
  enum InterstitialError {
    NO_FILL
  }

  void onAdLoaded();

  void onAdFailedToLoad(InterstitialError error);

  void onPresented();

  void onDismissed(boolean showAgain);

  void onClick();
}
