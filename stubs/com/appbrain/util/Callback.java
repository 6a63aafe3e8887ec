package com.appbrain.util;

/** Stand-in for the ad library's result callback. */
public interface Callback {
  void onResult(Object obj);
}
