package com.appbrain.protocol.ads.interstitial;

/** Stand-in for the ad library's interstitial request info message (no member is read). */
public final class RequestInfo {
}
