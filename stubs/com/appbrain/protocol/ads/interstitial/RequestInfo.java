/* Stand-in for the ad library's interstitial request info message (no member is read). */
package com.appbrain.protocol.ads.interstitial;

public final class RequestInfo {
}
