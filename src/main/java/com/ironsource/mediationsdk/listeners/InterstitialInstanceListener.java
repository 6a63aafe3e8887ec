package com.ironsource.mediationsdk.listeners;

import com.ironsource.mediationsdk.InterstitialSmash;
import com.ironsource.sdk.error.SdkError;

/**
 * Per-instance callbacks from an InterstitialSmash. Each load outcome, success or failure, comes
 * in a plain form and a form with the load duration. The failure callbacks take the error first
 * and the smash second. The open, close and click callbacks take only the smash.
 */
public interface InterstitialInstanceListener {

    // Smash callbacks
    /**
     * On interstitial instance loaded.
     *
     * @param smash the smash
     */
//Load success callbacks
    void onInterstitialInstanceLoaded(InterstitialSmash smash);

    /**
     * On interstitial instance loaded with duration
     *
     * @param smash the smash
     * @param duration the load's duration
     */
    void onInterstitialInstanceLoadedWithDuration(InterstitialSmash smash, long duration);

    /**
     * On interstitial instance load failed.
     *
     * @param error the error
     * @param smash the smash
     */
//Load fail callbacks
    void onInterstitialInstanceLoadFailed(SdkError error, InterstitialSmash smash);

    /**
     * On an interstitial instance load failed with duration
     *
     * @param error the error
     * @param smash the smash
     * @param duration the load's duration
     */
    void onInterstitialInstanceLoadFailedWithDuration(SdkError error, InterstitialSmash smash, long duration);

    /**
     * On an interstitial instance opened.
     *
     * @param smash the smash
     */
//Callbacks related to interstitial ad showing
    void onInterstitialInstanceOpened(InterstitialSmash smash);

    /**
     * On an interstitial is closed.
     *
     * @param smash the smash
     */
    void onInterstitialInstanceClosed(InterstitialSmash smash);

    /**
     * On an interstitial has been clicked.
     *
     * @param smash the smash
     */
    void onInterstitialInstanceClicked(InterstitialSmash smash);
}
