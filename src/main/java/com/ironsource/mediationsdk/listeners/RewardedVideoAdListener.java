package com.ironsource.mediationsdk.listeners;

import com.ironsource.sdk.error.SdkError;

/**
 * Callbacks keyed by placement name, covering the load, show, reward, close and click events.
 */
public interface RewardedVideoAdListener {

    /**
     * The Rewarded Video ad view has opened to the screen.
     *
     * @param placementName the placement name
     */
    void onRewardedVideoAdOpened(String placementName);

    /**
     * Called when the user is rewarded for a Rewarded Video ad.
     *
     * @param placementName the placement name
     */
    void onRewardedVideoAdRewarded(String placementName);

    /**
     * The rewarded video ad was failed to show.
     *
     * @param error         the error
     * @param placementName the placement name
     */
    void onRewardedVideoAdShowFailed(String placementName,  SdkError error);

    /**
     * Called each time the Rewarded Video view has been closed and user is returned to the app.
     *
     * @param placementName the placement name
     */
    void onRewardedVideoAdClosed(String placementName);

    /**
     * Called each time a Rewarded Video Ad has been clicked
     *
     * @param placementName the placement name
     */
    void onRewardedVideoAdClicked(String placementName);

    /**
     * Called each time a Rewarded Video ad loads successfully
     *
     * @param placementName the placement name
     */
    void onRewardedVideoAdLoadSuccess(String placementName);

    /**
     * The failure counterpart of onRewardedVideoAdLoadSuccess. The placement name comes before the
     * error, as in the interstitial ad listener.
     */
    void onRewardedVideoAdLoadFailed(String placementName, SdkError error);
}
