package com.ironsource.mediationsdk.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.BannerSmash;
import com.ironsource.sdk.error.SdkError;

/**
 * The interface Banner listener.
 */
public interface BannerListener {

    /**
     * Called when the banner was loaded successfully.
     *
     * @param smash provider ad is loaded from
     */
    void onBannerAdLoaded(BannerSmash smash);

    /**
     * Called when the banner failed to load
     *
     * @param error error code returned
     * @param smash provider that's loading the ad
     * @param errorFlag error flag
     */
    void onBannerAdLoadFailed(SdkError error, BannerSmash smash, boolean errorFlag);

    /**
     * Called after a provider attaches the banner successfully
     *
     * @param smash   provider that's loading the ad
     * @param view    view
     * @param layoutParams layout params
     */
    void onBannerAdAttached(BannerSmash smash, View view, FrameLayout.LayoutParams layoutParams);

    /**
     * Called after a provider attaches the banner successfully
     * with an animation
     *
     * @param smash   provider that's loading the ad
     * @param view    view
     * @param layoutParams layout params
     * @param firstTime true if it's the first time a banner is shown, false otherwise
     */
    void onBannerAdAttachedWithAnimation(BannerSmash smash, View view, FrameLayout.LayoutParams layoutParams, boolean firstTime);

    /**
     * Called when the banner fails to show
     *
     * @param error error code returned
     * @param smash      provider that's loading the ad
     * @param errorFlag error flag
     */
    void onBannerAdShowFailed(SdkError error, BannerSmash smash, boolean errorFlag);
}
