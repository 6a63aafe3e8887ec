package com.ironsource.mediationsdk.listeners;

import com.ironsource.mediationsdk.RewardedVideoSmash;
import com.ironsource.sdk.error.SdkError;

/**
 * Per-instance rewarded video callbacks from a RewardedVideoSmash. Loads are reported both with
 * and without a duration, and failures pass the error before the smash. Besides open, close and
 * click, a reward callback is included, which the interstitial instance listener lacks. No
 * show-failure callback appears here.
 */
public interface RewardedVideoInstanceListener {

//Load success callbacks

    /**
     * On an RV ad got successfully loaded
     *
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceLoaded(RewardedVideoSmash smash);

    /**
     * On an RV ad got successfully loaded with its load duration
     *
     * @param smash The corresponding RV smash
     * @param duration The load's duration
     */
    void onRewardedVideoInstanceLoadedWithDuration(RewardedVideoSmash smash, long duration);

//Load fail callbacks

    /**
     * On an RV ad failed loading
     *
     * @param error The error
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceLoadFailed(SdkError error, RewardedVideoSmash smash);

    /**
     * On an RV ad failed loading with duration
     *
     * @param error The error
     * @param smash The corresponding RV smash
     * @param duration The load's duration
     */
    void onRewardedVideoInstanceLoadFailedWithDuration(SdkError error, RewardedVideoSmash smash, long duration);

//Callbacks related to rewarded video ad showing

    /**
     * On an RV ad opened
     *
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceOpened(RewardedVideoSmash smash);

    /**
     * On an RV ad closed
     *
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceClosed(RewardedVideoSmash smash);

    /**
     * On an RV ad clicked
     *
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceClicked(RewardedVideoSmash smash);

    /**
     * On an RV ad rewarded
     *
     * @param smash The corresponding RV smash
     */
    void onRewardedVideoInstanceRewarded(RewardedVideoSmash smash);

}
