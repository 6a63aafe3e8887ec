/*
 * Checks that PrefsUtil returns the caller's default for keys never written, reads back what it
 * writes, and keeps its values in the shared preferences file named BBREAKER_PREFS.
 */
package com.evdetor.bubblebreaker.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

	@Test
	public void valuesRoundTripThroughTheSettingsFile() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(PrefsUtil.getBoolean(context, "gameServicesBBr", true));
		assertEquals("none", PrefsUtil.getString(context, "player", "none"));
		PrefsUtil.putBoolean(context, "gameServicesBBr", false);
		PrefsUtil.putString(context, "player", "Ann");
		assertFalse(PrefsUtil.getBoolean(context, "gameServicesBBr", true));
		assertEquals("Ann", PrefsUtil.getString(context, "player", "none"));
		// Reading the file directly ties PrefsUtil to this file name, which other code reads too.
		assertFalse(context.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE).getBoolean("gameServicesBBr", true));
	}
}
