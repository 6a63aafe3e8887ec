package com.appbrain.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.InterstitialListener;
import com.appbrain.mediation.MediatedInterstitial;
import com.appbrain.mediation.MediationSettings;
import com.appbrain.protocol.ads.InterstitialStyle;
import com.appbrain.protocol.ads.interstitial.RequestInfo;
import com.appbrain.util.AndroidUtils;
import com.appbrain.util.Checks;

/**
 * Controls preloading and showing of an interstitial.
 */
public class InterstitialController {
  /**
   * The lifecycle state of the interstitial.
   */
  static enum State {
    /**
     * PRELOAD_SCHEDULED means a retry is waiting out a backoff delay on the handler.
     * SHOWING_WITH_PENDING_PRELOAD means preload() was asked for while showing, so it runs on
     * dismissal.
     */
    CLOSED, PRELOADING, PRELOADED, PRELOAD_SCHEDULED, SHOWING, SHOWING_WITHOUT_PRELOAD,
    SHOWING_WITH_PENDING_PRELOAD
  }

  private static final String tag = InterstitialController.class.getSimpleName();
  /**
   * Scheduled preloads are posted here, so onScheduledPreload always runs on the main thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable preloadRunnable = new Runnable() {
    @Override
    public final void run() {
      onScheduledPreload();
    }
  };
  private final InterstitialListener outerListener;
  /** The runnable to execute exactly once, after the interstitial has dismissed. */
  private final Runnable finishRunnable;
  private InterstitialRequest adRequest;
  private final RequestInfo requestInfo;

  private InterstitialListener wrappedListener;
  private State state = State.CLOSED;
  private boolean preloadRequested;
  private long preloadStartTime;
  private MediatedInterstitial pendingAd;

  private Activity activity;
  private final boolean preloadEnabled;

  /**
   * Static, so backoff is shared by every controller with the same raw ad id. This cache holds
   * policy refusals and mediationCache holds mediated load failures.
   */
  private static final BackoffCache noFillCache = new BackoffCache();
  private static final BackoffCache mediationCache = new BackoffCache();

  /**
   * @param finishRunnable A runnable to run exactly once after the interstitial has been dismissed.
   */
  public InterstitialController(InterstitialRequest adRequest, RequestInfo requestInfo,
      InterstitialListener outerListener, Runnable finishRunnable, boolean preloadEnabled) {
    this.adRequest = adRequest;
    this.requestInfo = requestInfo;
    this.finishRunnable = finishRunnable;
    this.outerListener = outerListener;
    this.preloadEnabled = preloadEnabled;
  }

  /**
   * Binds to the activity of the given context and starts preloading.
   */
  public final synchronized void onResume(Context context) {
    setActivity(context);
    // If not currently showing, preload.
    preload();
  }

  /**
   * Shows the interstitial in the activity of the given context.
   */
  public final boolean show(Context context, RequestInfo requestInfo, double jsTimeoutChance,
      InterstitialStyle defaultStyle) {
    synchronized (this) {
      setActivity(context);

      boolean shouldShow = true;
      if (state == State.PRELOADING || state == State.PRELOAD_SCHEDULED) {
        Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
        shouldShow = false;
      } else if (isShowing()) {
        Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
        shouldShow = false;
      } else {
        // Check if we are still waiting after an error
        long retryDelay = getPreloadDelay();
        if (retryDelay > 0) {
          Log.println(Log.INFO, "AppBrain",
              "Interstitial will be ready again in " + (retryDelay / 1000d) + " sec.");
          shouldShow = false;
        } else {
          boolean preloaded = false;
          if (state == State.PRELOADED) {
            preloaded = true;
          } else {
            Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
            // When the preload happens inside show(), the policy check below receives 0 as the
            // preload start time.
            preloadStartTime = 0;
            // On refusal this moves to CLOSED, adds a no-fill backoff entry and reports NO_FILL.
            // The finish action then runs below.
            if (!preloadWithReason("not_preloaded")) {
              shouldShow = false;
            }
          }

          if (shouldShow) {
            Checks.check(wrappedListener != null, "Wrapped listener should always be initialized");
            // A mediated ad that is already loaded skips the policy check.
            shouldShow = pendingAd != null
                || InterstitialPolicy.Holder.INSTANCE.canShow(requestInfo, preloadStartTime);
            if (shouldShow) {
              // The state is set under the lock before the UI handoff, so a second show() sees
              // isShowing() and refuses.
              setState(preloaded ? State.SHOWING : State.SHOWING_WITHOUT_PRELOAD);
              // Hand the actual display off to the UI thread.
              final Activity currentActivity = activity;
              final boolean hasRequestInfo = requestInfo != null;
              final InterstitialRequest currentRequest = adRequest;
              final InterstitialListener currentListener = wrappedListener;
              final MediatedInterstitial currentAd = pendingAd;
              AndroidUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                  InterstitialPresenter.show(currentActivity, hasRequestInfo, currentRequest,
                      currentListener, currentAd, jsTimeoutChance, defaultStyle);
                }
              });
            }
          }
        }
      }
      // Every refused show runs the finish action here. An accepted one runs it only after
      // dismissal, so each show() triggers it once.
      if (!shouldShow) {
        runFinishAction();
        return false;
      } else {
        return true;
      }
    }
  }

  private void preload() {
    // This is recorded even when the request is ignored. Dismissal of SHOWING_WITHOUT_PRELOAD uses
    // it to decide whether to preload again.
    preloadRequested = true;
    if (state == State.PRELOADING || state == State.PRELOADED || state == State.PRELOAD_SCHEDULED
        || state == State.SHOWING_WITH_PENDING_PRELOAD) {
      Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
      return;
    }
    if (state == State.SHOWING || state == State.SHOWING_WITHOUT_PRELOAD) {
      Log.println(Log.INFO, "AppBrain",
          "Interstitial is showing, preload is scheduled for when interstitial is closed.");
      setState(State.SHOWING_WITH_PENDING_PRELOAD);
      return;
    }

    long retryDelay = getPreloadDelay();
    if (retryDelay > 0) {
      Log.println(Log.INFO, "AppBrain",
          "Scheduling preload in " + (retryDelay / 1000d) + " sec.");
      setState(State.PRELOAD_SCHEDULED);
      // Only one retry is ever pending, because every setState() first removes preloadRunnable.
      handler.postDelayed(preloadRunnable, retryDelay);
      return;
    }
    preloadStartTime = System.currentTimeMillis();

    AdId zoneId = InterstitialRequest.toAdId(adRequest.getRawAdId());

    // Only the mediated path waits for a load callback in PRELOADING. Otherwise the interstitial
    // is marked PRELOADED at once.
    if (preloadEnabled && MediationSettings.get().isMediationEnabled(zoneId)) {
      setState(State.PRELOADING);
      // This must come before create(): createListener() destroys pendingAd, and after the
      // assignment it would destroy the new ad.
      createListener();
      pendingAd = MediatedInterstitial.create(activity, zoneId, wrappedListener);
      pendingAd.load();
    } else {
      preloadWithReason(null);
    }
  }

  private void setState(State newState) {
    // Any state change cancels a scheduled retry, so a stale retry never fires in another state.
    handler.removeCallbacks(preloadRunnable);
    state = newState;
  }

  /**
   * Marks the interstitial as preloaded, appending the given reason to the request's tracking
   * info when it is not empty.
   *
   * @return Whether preloading was allowed. If not, the listener is told there was no fill and
   *         false is returned.
   */
  private boolean preloadWithReason(String preloadReason) {
    // A refusal puts the ad id into the no-fill backoff, so the next preload or show is delayed.
    if (!InterstitialPolicy.Holder.INSTANCE.canPreload(requestInfo)) {
      onPreloadFailed();
      return false;
    }
    setState(State.PRELOADED);
    // This also destroys any pending mediated ad, so after this path pendingAd is null.
    createListener();
    if (!TextUtils.isEmpty(preloadReason)) {
      // For tracking info "a=1" and reason "not_preloaded" this gives "a=1&not_preloaded". Empty
      // tracking info gives "not_preloaded".
      String trackingInfo = !TextUtils.isEmpty(adRequest.getTrackingInfo())
          ? adRequest.getTrackingInfo() + "&" + preloadReason : preloadReason;
      adRequest = new InterstitialRequest(adRequest, trackingInfo);
    }
    noFillCache.remove(adRequest.getRawAdId());
    if (outerListener != null) {
      // Posted to the UI thread because this runs under the controller lock on the caller's
      // thread.
      AndroidUtils.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          outerListener.onAdLoaded();
        }
      });
    }
    return true;

  }

  /**
   * Retrieves the delay needed before retrying loading the interstitial again, 0 if preload is
   * possible.
   */
  private long getPreloadDelay() {
    // Returns the larger remaining delay of the two caches. It is 0 only when neither holds an
    // unexpired entry for this id.
    return Math.max(noFillCache.getRetryDelay(adRequest.getRawAdId()),
        mediationCache.getRetryDelay(adRequest.getRawAdId()));
  }

  private boolean isShowing() {
    return state == State.SHOWING || state == State.SHOWING_WITHOUT_PRELOAD
        || state == State.SHOWING_WITH_PENDING_PRELOAD;
  }

  private void onPreloadFailed() {
    setState(State.CLOSED);
    // Replacing the listener makes late callbacks from the failed attempt be ignored.
    createListener();
    noFillCache.put(adRequest.getRawAdId());
    if (outerListener != null) {
      AndroidUtils.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          outerListener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
        }
      });
    }
  }

  private synchronized void onScheduledPreload() {
    if (state != State.PRELOAD_SCHEDULED) {
      Checks.fail("Unexpected state in onScheduledPreload: " + state);
      return;
    }
    // preload() ignores PRELOAD_SCHEDULED, so the state must drop to CLOSED first.
    setState(State.CLOSED);
    preload();
  }

  private synchronized boolean onLoaded(InterstitialListener listener) {
    // Callbacks are matched by identity, so any listener replaced by createListener() is dropped.
    if (listener != wrappedListener) {
      // The listener is old.
      return false;
    }
    if (state != State.PRELOADING) {
      Checks.fail("Unexpected state in onInterstitialLoaded: " + state);
      return false;
    }
    // This interstitial should only try to be loaded when mediated
    Checks.check(pendingAd != null,
        "wrappedListener.onAdLoaded() should only be called when mediating");
    mediationCache.remove(adRequest.getRawAdId());
    setState(State.PRELOADED);
    return true;
  }

  private synchronized boolean onLoadFailed(InterstitialListener listener) {
    if (listener != wrappedListener) {
      // The listener is old.
      return false;
    }
    // A load failure during display is handled as a dismissal, which also fires the finish action.
    if (isShowing()) {
      Log.println(Log.WARN, "AppBrain", "Interstitial loading error while showing");
      boolean dismissed = checkDismissed(listener);
      if (dismissed) {
        runFinishAction();
      }
      return dismissed;
    }
    if (state != State.PRELOADING) {
      Checks.fail("Unexpected state in onInterstitialFailedToLoad: " + state);
      return false;
    }
    // This interstitial should only try to be loaded when mediated
    Checks.check(pendingAd != null, "wrappedListener.onAdFailedToLoad() should only be called when"
        + " mediating");
    // Each mediated failure doubles the backoff for this ad id.
    mediationCache.put(adRequest.getRawAdId());
    setState(State.CLOSED);
    return true;
  }

  private synchronized boolean checkPresented(InterstitialListener listener) {
    if (listener != wrappedListener) {
      // The listener is old.
      return false;
    }
    return Checks.check(isShowing(), "Unexpected state in onInterstitialPresented: " + state);
  }

  private synchronized boolean checkClick(InterstitialListener listener) {
    if (listener != wrappedListener) {
      // The listener is old.
      return false;
    }
    return Checks.check(isShowing(), "Unexpected state in onInterstitialClick: " + state);
  }

  /**
   * Called as part of onInterstitialDismissed, with all the relevant checks done.
   *
   * @return Whether we actually dismissed.
   */
  private synchronized boolean checkDismissed(InterstitialListener listener) {
    if (listener != wrappedListener) {
      // The listener is old.
      return false;
    }
    if (!isShowing()) {
      // We don't think we're showing
      Checks.fail("Unexpected state in onInterstitialDismissed: " + state);
      return false;
    }
    State oldState = state;
    // The state must be CLOSED before preload() runs. Otherwise preload() would see a showing
    // state and only mark it pending again.
    setState(State.CLOSED);
    switch (oldState) {
      case SHOWING_WITHOUT_PRELOAD:
        // Shown without a preload, the controller preloads again only if preload() was ever
        // requested.
        if (!preloadRequested) {
          break;
        }
        Log.println(Log.WARN, "AppBrain",
            "Preloaded InterstitialBuilder is being reused unpreloaded, forcing preload now.");
        // $FALL-THROUGH$
      case SHOWING_WITH_PENDING_PRELOAD:
        preload();
        break;
      default:
        // Nothing to do.
    }
    return true;
  }

  /**
   * Replaces the wrapped listener, so that callbacks to older listeners are ignored, and releases
   * any pending mediated ad.
   */
  private void createListener() {
    // Rather than keeping a final reference to the wrappedListener we create a new
    // wrappedListener every time we recreate the listener. This way the state will be correct
    // when any of these methods are called.
    wrappedListener = new InterstitialListener() {
      @Override
      public final void onAdLoaded() {
        if (onLoaded(this) && outerListener != null) {
          outerListener.onAdLoaded();
        }
      }

      @Override
      public final void onAdFailedToLoad(com.appbrain.InterstitialListener.InterstitialError error) {
        if (onLoadFailed(this) && outerListener != null) {
          outerListener.onAdFailedToLoad(error);
        }
      }

      @Override
      public final void onPresented() {
        if (checkPresented(this) && outerListener != null) {
          outerListener.onPresented();
        }
      }

      @Override
      public final void onDismissed(boolean showAgain) {
        boolean dismissed = checkDismissed(this);
        if (dismissed) {
          if (outerListener != null) {
            outerListener.onDismissed(showAgain);
          }
          // The finish action runs only when this listener's dismissal actually closed the
          // interstitial.
          runFinishAction();
        }
      }

      @Override
      public final void onClick() {
        if (checkClick(this) && outerListener != null) {
          outerListener.onClick();
        }
      }
    };
    if (pendingAd != null) {
      pendingAd.destroy();
      pendingAd = null;
    }
  }

  private void setActivity(Context context) {
    Activity newActivity = AndroidUtils.toActivity(context);
    // A controller is bound to one activity for its whole life.
    Checks.check(activity == null || activity == newActivity,
        "InterstitialBuilder used with multiple activities");
    activity = newActivity;
  }

  private void runFinishAction() {
    if (finishRunnable != null) {
      // The finish action always runs on the UI thread, whichever thread triggers it.
      AndroidUtils.runOnUiThread(finishRunnable);
    }
  }
}
