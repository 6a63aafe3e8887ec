package com.evdetor.bubblebreaker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the same "BBREAKER_PREFS" file the settings screen uses, kept apart from the
 * encryptor's file.
 */
public final class PrefsUtil {

	public static String getString2(Context context, String key, String defaultValue) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		String value = prefs.getString(key, defaultValue);
		return value;
	}

	public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		boolean value = prefs.getBoolean(key, defaultValue);
		return value;
	}

	public static void putString(Context context, String key, String value) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// apply() writes to disk asynchronously, but the getters see the new value at once.
		editor.apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		final SharedPreferences prefs = context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

}
