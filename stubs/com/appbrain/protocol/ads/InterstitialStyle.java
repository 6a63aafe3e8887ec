/* Stand-in for the ad library's interstitial style message (no member is read). */
package com.appbrain.protocol.ads;

public final class InterstitialStyle {
}
