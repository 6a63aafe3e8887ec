/*
 * Stand-in for the ad library's storage: its preferences and its background thread. init(Context)
 * must be called first.
 */
package com.appbrain.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Storage {
  private static Storage instance;
  private static final ExecutorService background =
      Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable, "AdLibStorage");
          thread.setDaemon(true);
          return thread;
        }
      });
  private final Preferences prefs;

  private Storage(Context context) {
    prefs = new Preferences(context.getSharedPreferences("adlib", Context.MODE_PRIVATE));
  }

  public static synchronized void init(Context context) {
    instance = new Storage(context.getApplicationContext());
  }

  public static synchronized Storage get() {
    return instance;
  }

  public Preferences prefs() {
    return prefs;
  }

  public void runInBackground(Runnable runnable) {
    background.execute(runnable);
  }

  public static void apply(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
