package com.appbrain.core;

/** Stand-in for the ad library's banner source: a banner for a given size. */
abstract class BannerSource {
  public abstract Binding getBinding(int width, int height);
}
