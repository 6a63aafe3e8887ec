package com.ironsource.mediationsdk.listeners;

import com.ironsource.sdk.error.SdkError;

/**
 * Callbacks keyed by placement name. Unlike the instance listeners, the methods that carry an
 * error take the placement name first and the error second, and none receives a smash.
 */
public interface InterstitialAdListener {
    /**
     * Called each time an Interstitial Ad successfully loads
     *
     * @param placementName the placement name
     */
    void onInterstitialAdReady(String placementName);

    /**
     * This method is called upon a failed attempt to load an Interstitial Ad
     * for any provider in the mediation.
     *
     * @param error         the error
     * @param placementName the placement name
     */
    void onInterstitialAdLoadFailed(String placementName, SdkError error);

    /**
     * Called each time an Interstitial Ad opened
     *
     * @param placementName the placement name
     */
    void onInterstitialAdOpened(String placementName);

    /**
     * Called each time an Interstitial Ad closed
     *
     * @param placementName the placement name
     */
    void onInterstitialAdClosed(String placementName);

    /**
     * Called each time an Interstitial Ad showing failed.
     *
     * @param error         the error
     * @param placementName the placement name
     */
    void onInterstitialAdShowFailed(String placementName, SdkError error);

    /**
     * Called each time an Interstitial Ad has been clicked
     *
     * @param placementName the placement name
     */
    void onInterstitialAdClicked(String placementName);
}
