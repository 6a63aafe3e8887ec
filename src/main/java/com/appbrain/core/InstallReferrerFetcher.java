/*
 * Fetches the app's install referrer through a per-process singleton and caches it in preferences
 * across launches. The constructor does all its work through Storage's background runner. It
 * reuses a stored referrer, gives up after five attempts, or otherwise asks the install referrer
 * service and stores the answer. A latch, opened once the cached check, the service reply or a
 * failure settles the outcome, lets await block for a bounded time and then read whatever referrer
 * is known, possibly null. A newly fetched referrer is also passed to the referrer handler.
 */
package com.appbrain.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appbrain.ReferrerReceiver;
import com.appbrain.model.Events.EventType;
import com.appbrain.util.Logger;
import com.appbrain.util.Preferences;
import com.appbrain.util.Storage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Helper class that tries to fetch the install referrer
 */
public final class InstallReferrerFetcher {
  private static InstallReferrerFetcher instance;

  private int attempts;
  /**
   * Written by the background task and read by await on another thread, hence volatile; it stays
   * null until a referrer is loaded or fetched.
   */
  volatile InstallReferrerDetails referrer;
  /**
   * The count is one, so the first countDown releases await and any later call does nothing.
   */
  final CountDownLatch latch = new CountDownLatch(1);

  public static final class InstallReferrerDetails {
    public final String installReferrer;
    /**
     * The seconds values are narrowed to int so they fit the int preference entries used to save
     * and reload them.
     */
    public final int referrerClickTimestamp;
    public final int installBeginTimestamp;

    public InstallReferrerDetails(String installReferrer, long referrerClickTimestamp, long installBeginTimestamp) {
      this.installReferrer = installReferrer;
      this.referrerClickTimestamp = (int) referrerClickTimestamp;
      this.installBeginTimestamp = (int) installBeginTimestamp;
    }

    @Override
    public String toString() {
      return "InstallReferrerDetails{" +
              "installReferrer='" + installReferrer + '\'' +
              ", referrerClickTimestamp=" + referrerClickTimestamp +
              ", installBeginTimestamp=" + installBeginTimestamp +
              '}';
    }
  }

  /**
   * The instance is built once with the application context, so the background task holds no
   * activity.
   */
  static synchronized InstallReferrerFetcher getInstance(Context context) {
    if (instance == null) {
      instance = new InstallReferrerFetcher(context.getApplicationContext());
    }
    return instance;
  }

  private InstallReferrerFetcher(final Context context) {
    Storage.get().runInBackground(new Runnable() {

      @Override
      public void run() {
        Preferences pref = Storage.get().prefs();
        // Load the number of install attempts and what the last referrer was.
        attempts = pref.getInt("install_referrer_attempts", 0);
        String referrerString = pref.getString("install_referrer", null);
        if (referrerString != null) {
          referrer = new InstallReferrerDetails(referrerString,
                  pref.getInt("referrer_click_timestamp", 0),
                  pref.getInt("install_begin_timestamp", 0));
        }
        // A cached referrer or five spent attempts ends the task without contacting the service.
        // For example, a stored count of 5 skips the fetch, while a count of 4 becomes 5 and tries
        // once more.
        if (referrer != null || attempts >= 5) {
          latch.countDown();
          return;
        }
        attempts++;
        // The count is saved before connecting, so an attempt that never completes still counts
        // toward the limit.
        Storage.apply(Storage.get().prefs().edit().putInt("install_referrer_attempts", attempts));

        try {
          final long startTime = SystemClock.elapsedRealtime();
          final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
          client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
              switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                  try {
                    ReferrerDetails data = client.getInstallReferrer();
                    String referrerString = data.getInstallReferrer();
                    // A null referrer is stored as empty text so the next launch finds a non-null
                    // entry and does not fetch again.
                    if (referrerString == null) {
                      referrerString = "";
                    }
                    referrer = new InstallReferrerDetails(referrerString, data.getReferrerClickTimestampSeconds(),
                            data.getInstallBeginTimestampSeconds());
                    Storage.apply(Storage.get().prefs().edit().putString("install_referrer", referrerString).putInt("install_begin_timestamp", referrer.installBeginTimestamp).putInt("referrer_click_timestamp", referrer.referrerClickTimestamp));
                    ReferrerReceiver.handleReferrer(context, referrerString, null);
                  } catch (Exception e) {
                    Logger.exception("handle_referrer_resp", e);
                  }
                  break;
                case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                  Logger.error("developer error");
                  break;
              }
              // Runs for every response code, including codes with no case above, so await is
              // released once setup finishes.
              client.endConnection();
              latch.countDown();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
          });
          EventTracker.get().track(EventTracker.newEvent(EventType.REFERRER_DEP_PRESENT));
        } catch (Throwable th) {
          // Missing library classes surface as class-loading errors. The latch is opened, so await
          // returns at once with no referrer.
          latch.countDown();
          if (th instanceof NoClassDefFoundError || th instanceof ClassNotFoundException) {
            EventTracker.get().track(EventTracker.newEvent(EventType.REFERRER_DEP_NOT_PRESENT));
            Log.println(Log.ERROR, "Adnova", "Couldn't find referrer API dependency. Please check https://adnova.example/setup for the correct Adnova SDK setup.");
          } else {
            Logger.exception("conn installref", th);
          }
        }
      }
    });
  }

  /**
   * Returns the install referrer or null if it couldn't be fetched.
   */
  final InstallReferrerDetails await(int timeout, TimeUnit unit) {
    try {
      // The wait result is ignored: on timeout or interrupt, the current referrer is returned,
      // possibly still null.
      latch.await(timeout, unit);
    } catch (InterruptedException e) {
      // do nothing
    }
    return referrer;
  }
}
