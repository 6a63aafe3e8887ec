/*
 * Static helpers that read and write string and boolean values in the private BBREAKER_PREFS file,
 * the same file SettingsFragment binds its screen to. Each call fetches the file from the given
 * Context, and reads return the given default when the key is missing.
 */
package com.evdetor.bubblebreaker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {

	public static String getString(Context context, String key, String defaultValue) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// apply writes to disk asynchronously, but the new value is visible to reads at once.
		editor.apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

}
