/*
 * Full-screen settings screen that shows a SettingsFragment as its whole content, replacing
 * whatever android.R.id.content held.
 */
package com.evdetor.bubblebreaker.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			SettingsFragment prefFrag = new SettingsFragment();
			getFragmentManager().beginTransaction().replace(android.R.id.content, prefFrag).commit();
	}
}
