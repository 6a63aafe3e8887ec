/* Stand-in for the ad library's banner implementation type and its container. */
package com.appbrain.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public interface BannerImplementation {
  /** The view a banner shows in; measure and the getters are a View's own. */
  interface Container {
    Context getContext();

    boolean canShowAds();

    boolean isPreview();

    void setAdView(View view, FrameLayout.LayoutParams params);

    void measure(int widthMeasureSpec, int heightMeasureSpec);

    int getMeasuredWidth();

    int getMeasuredHeight();
  }

  void load();

  void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

  void onResume();

  void onPause();

  void checkReady();
}
