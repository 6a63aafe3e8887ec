/*
 * Stand-in for the ad library's banner view: a FrameLayout that drives a BannerView, as its
 * container and host. show() shows the banner (loading an ad if it has none), hide() hides it.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.core.BannerHost;
import com.appbrain.core.BannerImplementation;
import com.appbrain.core.BannerView;

public class AdBannerView extends FrameLayout implements BannerImplementation.Container,
    BannerHost {
  private final AdOptions options = new AdOptions();
  private final BannerImplementation banner = new BannerView(this, this, new BannerView.Callback() {
    @Override
    public void onEvent() {
      // The ad finished: load the next one.
      AdBannerView.this.banner.load();
    }
  });
  private boolean measuring;

  public AdBannerView(Context context) {
    super(context);
  }

  public void show() {
    setVisibility(VISIBLE);
    banner.onResume();
  }

  public void hide() {
    banner.onPause();
    setVisibility(GONE);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The banner measures this view through measure(), which calls back here.
    if (measuring) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    measuring = true;
    try {
      banner.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } finally {
      measuring = false;
    }
  }

  @Override
  public boolean canShowAds() {
    return getVisibility() == VISIBLE;
  }

  @Override
  public boolean isPreview() {
    return isInEditMode();
  }

  @Override
  public void setAdView(View view, FrameLayout.LayoutParams params) {
    removeAllViews();
    if (view != null) {
      addView(view, params);
    }
  }

  @Override
  public AdOptions getAdOptions() {
    return options;
  }

  @Override
  public void onAdReady(boolean ready) {
    Log.println(Log.INFO, "AdBannerView", ready ? "Banner ready" : "No banner");
  }

  @Override
  public void onAdClicked() {
    Log.println(Log.INFO, "AdBannerView", "Banner clicked");
  }
}
