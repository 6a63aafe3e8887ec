package com.appbrain.core;

import android.util.Log;

import com.appbrain.model.Events.EventType;

/** Stand-in for the ad library's event tracker: logs each event. */
final class EventTracker {
  private static final EventTracker instance = new EventTracker();

  static EventTracker get() {
    return instance;
  }

  static String newEvent(EventType type) {
    return type + " at " + System.currentTimeMillis();
  }

  void track(String event) {
    Log.println(Log.INFO, "EventTracker", event);
  }
}
