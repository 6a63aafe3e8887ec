/*
 * Runs the game on Android and serves its AppHost calls. onCreate builds the game, the
 * games-services client and two interstitial controllers, then stacks the game view above a hidden
 * banner in a vertical layout. Screen changes go through the interstitials, and each
 * interstitial's finish action calls back into the game. Score, achievement and board calls check
 * a stored preference first. View work is posted through runOnUiThread, and onResume preloads both
 * interstitials so that a later show() can use an ad that has already loaded.
 */
package com.evdetor.bubblebreaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appbrain.AdBannerView;
import com.appbrain.core.InterstitialController;
import com.appbrain.core.InterstitialRequest;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdetor.bubblebreaker.game.BubbleGame;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.prefs.PrefsUtil;
import com.evdetor.bubblebreaker.prefs.SettingsActivity;
import com.games.services.GamesServices;

/**
 * Android start: the game view with the banner under it, and the host's part of every AppHost
 * call. The game makes these calls on its render thread, so view work is posted to the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements AppHost {
	private BubbleGame game;
	private AdBannerView banner;
	private GamesServices gamesServices;
	
	// Each interstitial runs its finish action once, whether or not an ad showed.
	private InterstitialController toGame;
	private InterstitialController toMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity passes itself as host, so every AppHost call the game makes lands in the
		// methods below.
		game = new BubbleGame(this);
		gamesServices = new GamesServices(this);
		
		// startGame() only calls show(), so this finish action is the only way the screen change
		// reaches the game, with or without an ad.
		toGame = new InterstitialController(new InterstitialRequest(null, null), null, null, new Runnable() {
			@Override
			public void run() {
				game.notifyMainMenuScreen();
			}
		}, true);
		toMenu = new InterstitialController(new InterstitialRequest(null, null), null, null, new Runnable() {
			@Override
			public void run() {
				game.notifyGameScreen();
			}
		}, true);
		
		// The banner shows only while the game screen is active.
		banner = new AdBannerView(this);
		banner.setVisibility(View.GONE);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the game view whatever height the banner leaves after it
		// measures at WRAP_CONTENT.
		layout.addView(initializeForView(game, new AndroidApplicationConfiguration()),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// preload the interstitials
		toGame.onResume(this);
		toMenu.onResume(this);
	}
	
	/**
	 * Reads the switch on each call, so a changed value applies to the next call; it counts as on
	 * when it has never been stored.
	 */
	private boolean gameServicesOn() {
		return PrefsUtil.getBoolean(this, "gameServicesBBr", true);
	}
	
	@Override
	public void startGame() {
		toGame.show(this, null, 0, null);
	}
	
	@Override
	public void onQuitConfirmed() {
		// Quitting and game over share the toMenu controller, so both use its one preloaded ad and
		// the same finish action.
		toMenu.show(this, null, 0, null);
	}
	
	@Override
	public void onGameOverConfirmed() {
		toMenu.show(this, null, 0, null);
	}
	
	@Override
	public void submitScore(int score) {
		if (gameServicesOn()) {
			gamesServices.submitScore(score);
		}
	}
	
	@Override
	public void unlockAchievement(AchievementIds id) {
		if (gameServicesOn()) {
			// The id is sent as the enum constant's name, so SCORE_1000 goes out as "SCORE_1000"
			// and renaming a constant changes what the service receives.
			gamesServices.unlockAchievement(id.name());
		}
	}
	
	@Override
	public void setBannerVisible(final boolean visible) {
		// The game calls this from its render thread, and the banner is a view, so the change has
		// to run on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visible) {
					banner.show();
				} else {
					banner.hide();
				}
			}
		});
	}
	
	@Override
	public void setGameScreenActive(boolean active) {
		// The banner's visibility follows the game screen's state one for one.
		setBannerVisible(active);
	}
	
	@Override
	public void goBack() {
		// Ends this activity, and the game view goes with it.
		finish();
	}
	
	@Override
	public void showScores() {
		if (gameServicesOn()) {
			// This opens games-services UI, so it is posted to the UI thread like the banner
			// calls.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gamesServices.showAchievements();
				}
			});
		}
	}
	
	@Override
	public void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	@Override
	public void openSecondary() {
		if (gameServicesOn()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gamesServices.showLeaderboard();
				}
			});
		}
	}
}
