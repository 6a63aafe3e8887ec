package com.appbrain.protocol.ads;

/** Stand-in for the ad library's interstitial style message (no member is read). */
public final class InterstitialStyle {
}
