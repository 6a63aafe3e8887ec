/* Stand-in for the ad library's event model: the event types. */
package com.appbrain.model;

public final class Events {
  public enum EventType {
    REFERRER_DEP_PRESENT, REFERRER_DEP_NOT_PRESENT
  }
}
