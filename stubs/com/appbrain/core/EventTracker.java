/* Stand-in for the ad library's event tracker: logs each event. */
package com.appbrain.core;

import android.util.Log;

import com.appbrain.model.Events.EventType;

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
