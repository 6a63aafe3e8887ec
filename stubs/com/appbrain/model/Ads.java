/* Stand-in for the ad library's ad model: the ad types. */
package com.appbrain.model;

public final class Ads {
  public enum AdType {
    BANNER, ADLIST_LISTVIEW
  }
}
