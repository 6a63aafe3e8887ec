/*
 * Hosts at most one mediated banner inside a container. loadAd creates the banner only when the
 * container can show ads, is not a preview and holds no banner yet. The listener then places the
 * ready view in the container and reports readiness to the host, replaces the banner on reload,
 * and tears it down and fires the callback when it finishes. The adView field is the shared state,
 * and removeAd destroys it and clears the container. onMeasure remembers the last measured size so
 * that a container measuring to zero keeps its previous size.
 */
package com.appbrain.core;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appbrain.mediation.MediatedBanner;

/**
 * Shows a mediated banner ad inside a container.
 */
public final class BannerView implements BannerImplementation {
  /**
   * Used to receive callbacks from the BannerView.
   */
  public interface Callback {
    void onEvent();
  }

  private final BannerImplementation.Container container;
  private MediatedBanner adView;
  private final BannerHost hostCallback;
  private final Callback callback;
  private int lastHeight;
  private int lastWidth;

  public BannerView(BannerImplementation.Container container, BannerHost hostCallback,
      Callback callback) {
    this.container = container;
    this.hostCallback = hostCallback;
    this.callback = callback;
  }

  /**
   * Starts loading an ad if possible, and removes the current ad if the container can't show one.
   * 
   * @return Whether a new ad load was started right now.
   */
  private boolean loadAd() {
    if (!container.canShowAds()) {
      removeAd();
      return false;
    }
    // Returning false while a banner exists stops repeated load and resume calls from creating a
    // second banner, and preview containers never request one.
    if (adView != null || container.isPreview()) {
      return false;
    }
    adView = MediatedBanner.create(container.getContext(), hostCallback.getAdOptions(), adListener);
    return true;
  }

  private final MediatedBanner.Listener adListener = new MediatedBanner.Listener() {
    @Override
    public final void onReload() {
      // removeAd clears adView first, so the null check in loadAd passes and a fresh banner is
      // created.
      removeAd();
      loadAd();
    }

    @Override
    public final void onViewReady(View adAsView) {
      boolean result;
      if (adAsView == null) {
        removeAd();
        result = false;
      } else {
        FrameLayout.LayoutParams layoutParams;
        ViewGroup.LayoutParams oldParams = adAsView.getLayoutParams();
        // The view's own layout params are kept if it had any; otherwise it fills the width and
        // wraps its height. Either way, gravity is then forced to center.
        if (oldParams == null) {
          layoutParams = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
          layoutParams = new FrameLayout.LayoutParams(oldParams);
        }
        layoutParams.gravity = Gravity.CENTER;
        container.setAdView(adAsView, layoutParams);
        result = true;
      }
      hostCallback.onAdReady(result);
    }

    @Override
    public final void onFinished() {
      removeAd();
      callback.onEvent();
    }

    @Override
    public final void onClicked() {
      hostCallback.onAdClicked();
    }
  };

  private void removeAd() {
    if (adView != null) {
      adView.destroy();
      adView = null;
      container.setAdView(null, null);
    }
  }

  @Override
  public final void load() {
    loadAd();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    container.measure(widthMeasureSpec, heightMeasureSpec);
    // A zero dimension falls back only if an earlier pass measured a nonzero one. For example, if
    // the last pass gave 320x50 and this pass gives width 0 and height 50, width is re-measured at
    // exactly 320 while height keeps its original spec.
    final boolean useLastWidth = container.getMeasuredWidth() == 0 && lastWidth > 0;
    final boolean useLastHeight = container.getMeasuredHeight() == 0 && lastHeight > 0;
    if (useLastWidth || useLastHeight) {
      if (useLastWidth) {
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lastWidth, View.MeasureSpec.EXACTLY);
      }
      if (useLastHeight) {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lastHeight, View.MeasureSpec.EXACTLY);
      }
      container.measure(widthMeasureSpec, heightMeasureSpec);
    }
    // Stored after every pass, so a zero result also clears the fallback for the next measure.
    lastWidth = container.getMeasuredWidth();
    lastHeight = container.getMeasuredHeight();
  }

  @Override
  public final void onResume() {
    loadAd();
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public final void onPause() {
    if (adView != null) {
      adView.pause();
    }
  }
  
  @Override
  public final void checkReady() {
    // Try to load if there is none
    boolean justLoaded = loadAd();
    // If a load just started, readiness is reported later by onViewReady. Otherwise the host hears
    // false when there is no banner, true when the existing one has loaded, and nothing while it
    // is still loading.
    if (!justLoaded) {
      if (adView == null) {
        hostCallback.onAdReady(false);
      } else {
        if (adView.isLoaded()) {
          hostCallback.onAdReady(true);
        }
      }
    }
  }
}
