package com.ironsource.mediationsdk.listeners;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The contract a network adapter implements for interstitials. Each method receives the provider
 * settings JSON. Init, load and show also get the listener the adapter reports back through.
 * isInterstitialReady answers by its return value and gets no listener.
 */
public interface InterstitialAdapter {

    /**
     * Initializes the interstitial ad.
     *
     * @param activity used to call the initialization method.
     * @param appKey the app key as registered in the ad network's website.
     * @param userId the user id.
     * @param providerSettings the object containing the required configuration settings.
     * @param adapterInterstitialListener the interstitial listener.
     */
    void initInterstitial(Activity activity, String appKey, String userId, JSONObject providerSettings, InterstitialAdapterListener adapterInterstitialListener);

    /**
     * Calling this method indicates the mediation logic wants to load an interstitial ad.
     * The provided listener is used to report the different progress, failures and success cases.
     *
     * @param providerSettings the object containing the required configuration settings.
     * @param adapterInterstitialListener the interstitial listener.
     */
    void loadInterstitial(JSONObject providerSettings, InterstitialAdapterListener adapterInterstitialListener);

    /**
     * Checks if the Interstitial is ready to be shown
     * @param providerSettings provider settings
     */
    boolean isInterstitialReady(JSONObject providerSettings);

    /**
     * Called to show the interstitial ad.
     * @param providerSettings the object containing the required configuration settings
     * @param adapterInterstitialListener the interstitial listener
     */
    void showInterstitial(JSONObject providerSettings, InterstitialAdapterListener adapterInterstitialListener);
}
