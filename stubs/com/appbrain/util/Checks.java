/* Stand-in for the ad library's state checks: a failed check is logged, not thrown. */
package com.appbrain.util;

public final class Checks {
  public static boolean check(boolean condition, String message) {
    if (!condition) {
      fail(message);
    }
    return condition;
  }

  public static void fail(String message) {
    Logger.error("Check failed: " + message);
  }
}
