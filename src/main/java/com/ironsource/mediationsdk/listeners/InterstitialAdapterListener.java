package com.ironsource.mediationsdk.listeners;

import com.ironsource.sdk.error.SdkError;

/**
 * This interface must be implemented by the interstitial adapter callbacks.
 * The callbacks listen to the following interstitial ad events:
 * (1) Init events.
 * (2) Load events.
 * (3) Show events.
 */
public interface InterstitialAdapterListener {

    /**
     * This method notifies the mediation of a failed interstitial ad initialization.
     *
     * @param error The Error object describing the reason of failure.
     */
    void onInterstitialAdInitFailed(SdkError error);

    /**
     *  This method notifies the mediation that an interstitial ad was successfully loaded.
     */
    void onInterstitialAdReady();

    /**
     * This method notifies the mediation of failed interstitial ad load event.
     *
     * @param error The Error object describing the reason of failure.
     */
    void onInterstitialAdLoadFailed(SdkError error);

    /**
     * This method notifies the mediation of the interstitial ad being clicked by the users.
     */
    void onInterstitialAdClicked();

    /**
     * This method notifies the mediation that the interstitial ad was shown.
     */
    void onInterstitialAdOpened();

    /**
     * This method notifies the mediation that the interstitial ad was closed.
     */
    void onInterstitialAdClosed();

    /**
     * This method notifies the mediation that the interstitial ad was successfully shown
     */
    void onInterstitialAdShowSucceeded();

    /**
     * This method notifies the mediation that there's an interstitial ad failure.
     * For example at render time.
     *
     * @param error the error object describes the reason of failure.
     */
    void onInterstitialAdShowFailed(SdkError error);

    /**
     * This method notifies the mediation that a video has started playing.
     */
    void onInterstitialAdVideoStarted();

    /**
     * This method notifies the mediation that a video has ended playing.
     */
    void onInterstitialAdVideoEnded();

}
