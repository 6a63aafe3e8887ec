// Stand-in for a games-services client (achievements and a leaderboard): it keeps what it is given
// and lists it in a dialog.
package com.games.services;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GamesServices {

	private final Activity activity;
	private final Set<String> achievements = new LinkedHashSet<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public GamesServices(Activity activity) {
		this.activity = activity;
	}

	public void unlockAchievement(String id) {
		achievements.add(id);
	}

	public void submitScore(int score) {
		scores.add(score);
	}

	public void showAchievements() {
		show("Achievements", achievements);
	}

	/** Shows the submitted scores, best first. */
	public void showLeaderboard() {
		List<Integer> ranked = new ArrayList<Integer>(scores);
		Collections.sort(ranked, Collections.reverseOrder());
		show("Leaderboard", ranked);
	}

	private void show(String title, Collection<?> items) {
		StringBuilder text = new StringBuilder();
		for (Object item : items) {
			text.append(item).append('\n');
		}
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(items.isEmpty() ? "Nothing yet" : text.toString().trim())
				.show();
	}
}
