/*
 * Drives the preference list of SettingsActivity under Robolectric: a click on a switch flips its
 * stored value in BBREAKER_PREFS, the privacy button starts a VIEW intent, and the credits button
 * opens an alert built from the about strings.
 */
package com.evdetor.bubblebreaker.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.ListView;

import com.evdetor.bubblebreaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SettingsActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the fragment's views
		// exist for the lookup below.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Expects the preference fragment in android.R.id.content and its ListView under
		// android.R.id.list; if either is absent this line throws NullPointerException.
		list = activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
	}

	/**
	 * Searches only the rows the ListView reports through getCount, clicks the first row whose key
	 * matches, and fails the test if none does.
	 */
	private void click(String key) {
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void switchesAreStoredWhereTheGameReadsThem() {
		SharedPreferences prefs = activity.getSharedPreferences("BBREAKER_PREFS", Context.MODE_PRIVATE);
		// From its default of true, the first click stores false and the second stores true again.
		click("gameSoundBBr");
		assertFalse(prefs.getBoolean("gameSoundBBr", true));
		// With false as the fallback, each of these passes only if the key is stored as true after
		// the activity starts.
		for (String key : new String[] {"gameServicesBBr", "gameVibrationBBr", "gameScreenShakeBBr"}) {
			assertTrue(key, prefs.getBoolean(key, false));
		}
		click("gameSoundBBr");
		assertTrue(prefs.getBoolean("gameSoundBBr", false));
	}

	@Test
	public void privacyPolicyButtonOpensThePolicy() {
		click("privacyPolicyButton");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.gamestudio.example/privacy-policy/", intent.getDataString());
	}

	@Test
	public void creditsButtonShowsTheAboutDialog() {
		click("creditsButton");
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.prefAbout), dialog.getTitle());
		assertEquals(activity.getString(R.string.aboutTheApp), dialog.getMessage());
	}
}
