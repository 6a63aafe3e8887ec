/*
 * Callbacks through which a rewarded video adapter reports playback start and end, show and load
 * failures, close, reward and click.
 */
package com.ironsource.mediationsdk.listeners;

import com.ironsource.sdk.error.SdkError;

public interface RewardedVideoAdapterListener {
    void onRewardedVideoAdStarted();

    void onRewardedVideoAdShowFailed(SdkError error);

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdLoadFailed(SdkError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClicked();
}
