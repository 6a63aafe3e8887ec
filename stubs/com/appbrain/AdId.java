/* Stand-in for the ad library's ad id: an ad unit by its index. */
package com.appbrain;

public final class AdId {
  private final int index;

  public AdId(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
