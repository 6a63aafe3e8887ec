/*
 * Preference screen inflated from R.xml.preferences and backed by the private BBREAKER_PREFS file,
 * so values set here are what PrefsUtil reads. Two entries act as buttons: the privacy policy
 * entry opens a web page through an ACTION_VIEW intent, and the credits entry shows a dialog with
 * the about text.
 */
package com.evdetor.bubblebreaker.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.evdetor.bubblebreaker.R;

public final class SettingsFragment extends PreferenceFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name and mode must be set before addPreferencesFromResource so the inflated
		// preferences bind to this file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("BBREAKER_PREFS");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preferences);

		Preference ppolicy = findPreference("privacyPolicyButton");
		ppolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example/privacy-policy/"));
				startActivity(i);
				// Returning false leaves the click unconsumed, so the preference's default click
				// handling still runs.
				return false;
			}
		});

		Preference aboutus = findPreference("creditsButton");
		aboutus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder aboutDialog = new AlertDialog.Builder(getActivity());
				aboutDialog.setTitle(R.string.prefAbout);
				aboutDialog.setMessage(R.string.aboutTheApp);
				aboutDialog.show();
				return false;
			}
		});
	}
}
