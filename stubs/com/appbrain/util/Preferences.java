/* Stand-in for the ad library's preferences, over SharedPreferences. */
package com.appbrain.util;

import android.content.SharedPreferences;

public final class Preferences {
  private final SharedPreferences prefs;

  Preferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public SharedPreferences.Editor edit() {
    return prefs.edit();
  }
}
