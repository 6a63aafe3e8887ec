/*
 * Tests the Android activity under Robolectric by building the launcher and taking the BubbleGame
 * it hosts. It then calls the host methods the game uses and checks the results: settings and
 * back, interstitials, the banner, and games services. An interstitial shows up as an AlertDialog.
 * The test dismisses it with the main looper idled on both sides, and only then runs the
 * launcher's queued runnables by hand through runPosted. Games services results are read from the
 * latest dialog's message, and the "gameServicesBBr" preference switches them off and on.
 */
package com.evdetor.bubblebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.evdetor.bubblebreaker.game.BubbleGame;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.game2.GameScreen;
import com.evdetor.bubblebreaker.game2.GameplayScreen;
import com.evdetor.bubblebreaker.prefs.PrefsUtil;
import com.evdetor.bubblebreaker.prefs.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private AndroidLauncher launcher;
	private BubbleGame game;

	@Before
	public void setUp() {
		// setup() drives the activity through its start-up lifecycle, so the game is attached to
		// its host before each test begins.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// The cast relies on the launcher's listener being a BubbleGame, and the first test checks
		// that this game sees the launcher as its host.
		game = (BubbleGame) launcher.getApplicationListener();
	}

	/** The game's create() never runs here, so the runnables it posts are run by hand. */
	private void runPosted() {
		for (Runnable runnable : launcher.getRunnables()) {
			runnable.run();
		}
		// Clearing the list keeps a runnable from running twice when runPosted is called again in
		// the same test.
		launcher.getRunnables().clear();
	}

	/** Closes the interstitial, which the ad stand-ins always fill. */
	private void dismissAd() {
		// Idling first lets a queued dialog show before it is read, and idling after dismiss lets
		// the dismissal handling finish before runPosted runs.
		ShadowLooper.idleMainLooper();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsTheGameAndOpensSettingsAndGoesBack() {
		assertSame(launcher, game.getHost());
		launcher.openSettings();
		// Only the intent is checked: shadowOf records the next started activity instead of
		// opening it.
		assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		launcher.goBack();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void interstitialsFinishIntoTheGame() {
		GameplayScreen menu = mock(GameplayScreen.class);
		game.setScreen(menu);
		// The menu does not fade to the game on startGame alone; that happens only after the ad is
		// dismissed and the queued runnables run.
		launcher.startGame();
		dismissAd();
		runPosted();
		verify(menu).fadeToGame();

		GameScreen play = mock(GameScreen.class);
		game.setScreen(play);
		// Quit and game over each show their own interstitial, and both queued runnables run in
		// one runPosted call, so returnToMenu is verified twice.
		launcher.onQuitConfirmed();
		dismissAd();
		launcher.onGameOverConfirmed();
		dismissAd();
		runPosted();
		verify(play, times(2)).returnToMenu();
	}

	@Test
	public void bannerShowsOnlyWhileTheGameScreenIsActive() {
		// The banner is the second child of the content view's first child.
		View banner = ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		launcher.setGameScreenActive(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// setBannerVisible(false) hides the banner even while the game screen is active, and
		// reactivating then deactivating leaves it hidden.
		launcher.setBannerVisible(false);
		assertEquals(View.GONE, banner.getVisibility());
		launcher.setGameScreenActive(true);
		launcher.setGameScreenActive(false);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void gamesServicesFollowTheSetting() {
		launcher.submitScore(1200);
		launcher.unlockAchievement(AppHost.AchievementIds.SCORE_1000);
		launcher.showScores();
		// showScores shows the unlocked achievement, here SCORE_1000, while openSecondary shows
		// the submitted score.
		assertEquals("SCORE_1000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// With the setting off, submits and unlocks are dropped, and neither show call opens a new
		// dialog.
		PrefsUtil.putBoolean(launcher, "gameServicesBBr", false);
		launcher.submitScore(5000);
		launcher.unlockAchievement(AppHost.AchievementIds.SCORE_5000);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		launcher.showScores();
		launcher.openSecondary();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

		PrefsUtil.putBoolean(launcher, "gameServicesBBr", true);
		launcher.openSecondary();
		// The score still reads 1200, so the 5000 submitted while the setting was off was never
		// recorded.
		assertEquals("1200", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		launcher.showScores();
		assertEquals("SCORE_1000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
