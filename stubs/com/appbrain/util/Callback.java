/* Stand-in for the ad library's result callback. */
package com.appbrain.util;

public interface Callback {
  void onResult(Object result);
}
