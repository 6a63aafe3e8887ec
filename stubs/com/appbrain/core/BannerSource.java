/* Stand-in for the ad library's banner source: a banner for a given size. */
package com.appbrain.core;

abstract class BannerSource {
  public abstract Binding getBinding(int width, int height);
}
