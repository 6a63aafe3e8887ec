package com.appbrain.model;

/** Stand-in for the ad library's ad model: the ad types. */
public final class Ads {
  public enum AdType {
    BANNER, ADLIST_LISTVIEW
  }
}
