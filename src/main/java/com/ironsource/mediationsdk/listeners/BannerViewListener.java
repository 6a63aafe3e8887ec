package com.ironsource.mediationsdk.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.sdk.error.SdkError;

/**
 * A public interface to listen to banner events.
 */
public interface BannerViewListener {

    /**
     * Called when adding the banner to your application's UI
     *
     * @param view         ad banner
     * @param layoutParams layout parameters which needs to be used when adding the banner to your
     *                     app's UI
     */
    void onBannerViewAdded(View view, FrameLayout.LayoutParams layoutParams);

    /**
     * Could not load new banner ad
     *
     * @param error {@link SdkError} object which represents the reason of load failure
     */
    void onBannerAdLoadFailed(SdkError error);

    /**
     * Called when the banner receives a touch event from the user
     */
    void onBannerAdClicked();

    /**
     * Called when the user leaves the application after clicking on the ad
     */
    void onBannerAdLeftApplication();

    /**
     * Called when the Banner ad has been dismissed and the user is about to return to the app.
     */
    void onBannerAdScreenDismissed();
}
