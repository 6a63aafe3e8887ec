/*
 * Stand-in for the ad library's mediated interstitial: a load reports to its listener on the main
 * thread, loaded, or no fill when its activity is finishing. InterstitialPresenter shows it.
 */
package com.appbrain.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appbrain.AdId;
import com.appbrain.InterstitialListener;

public final class MediatedInterstitial {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Activity activity;
  private final InterstitialListener listener;

  private MediatedInterstitial(Activity activity, InterstitialListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  public static MediatedInterstitial create(Activity activity, AdId adId,
      InterstitialListener listener) {
    return new MediatedInterstitial(activity, listener);
  }

  public void load() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (activity == null || activity.isFinishing()) {
          listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
        } else {
          listener.onAdLoaded();
        }
      }
    });
  }

  /** Drops a load report that has not been delivered yet. */
  public void destroy() {
    handler.removeCallbacksAndMessages(null);
  }
}
