package com.evdetor.bubblebreaker.game2;

import static com.evdetor.bubblebreaker.game2.GameHarness.labels;
import static com.evdetor.bubblebreaker.game2.GameHarness.setting;
import static com.evdetor.bubblebreaker.game2.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;

/**
 * Start, main menu, its buttons, back on the menu and settings read on resume.
 */
public class MainMenuTest {

	/** Cycling dots while loading; the menu only after 1.5 s, once the atlas is loaded. */
	@Test
	public void loadingScreenCyclesItsDotsThenShowsTheMainMenu() {
		GameHarness h = new GameHarness(false);
		LoadingScreen loading = (LoadingScreen) h.game.getScreen();
		DistanceFieldLabel label = (DistanceFieldLabel) ((Table) loading.getStage().getActors().first()).getChildren().first();
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			h.frame();
			texts.add(label.getText());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Loading", "Loading.", "Loading..", "Loading...")), texts);
		assertEquals("no fade before 1.5 s", 0, loading.getStage().getRoot().getActions().size);
		h.until(() -> loading.getStage().getRoot().getActions().size == 1);
		assertTrue(h.game.getAssets().getAssetManager().isLoaded("bubblebreaker.atlas") && loading.getStateTime() > 1.5f);
		assertSame(loading, h.game.getScreen());
		h.screen(GameplayScreen.class);
	}

	/** Title tiles, buttons slid in, and a board that pops, settles and refills by itself. */
	@Test
	public void mainMenuShowsTitleAndButtonsAndPlaysItsBoard() throws Exception {
		GameHarness h = new GameHarness(false);
		GameplayScreen menu = h.menu();
		StringBuilder title = new StringBuilder();
		for (Actor actor : menu.getStage().getActors()) {
			if (actor instanceof DistanceFieldLabel) {
				title.append(((DistanceFieldLabel) actor).getText());
			}
		}
		assertEquals("BUBBLEBREAKER", title.toString());
		assertEquals(Arrays.asList("PLAY", "SCORES", "SETTINGS"), labels(menu));

		h.until(() -> menu.matches.size() >= 2);
		// Refill and settle both wait for the drop; the board is whole again once both have run.
		h.until(() -> menu.matches.isEmpty() && menu.busyCount.get() == 0 && inStep(menu.cells));
	}

	/** Every cell live and visible, its x and y its slot, and the columns rising row by row. */
	static boolean inStep(BlendedLabel[][] cells) {
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < 10; i++) {
				BlendedLabel cell = cells[i][j];
				if (cell.side != BlendedLabel.Side.FIRST || !cell.isVisible() || cell.x != i || cell.y != j
						|| i > 0 && cell.getY() <= cells[i - 1][j].getY()) {
					return false;
				}
			}
		}
		return true;
	}

	/** The buttons call the host; SCORES and BACK swap the labels. */
	@Test
	public void menuButtonsCallTheHostAndSwapLabels() throws Exception {
		GameHarness h = new GameHarness(true);
		GameplayScreen menu = h.menu();
		assertEquals(Arrays.asList("setBannerVisible false"), h.calls);
		// Pressed on PLAY, released away from every button: nothing fires.
		Gdx.input.getInputProcessor().touchDown(270, GameHarness.H - 245, 0, 0);
		Gdx.input.getInputProcessor().touchUp(270, GameHarness.H - 600, 0, 0);
		assertEquals(Arrays.asList("setBannerVisible false"), h.calls);
		tap(270, 150);
		h.frames(45);
		assertEquals(Arrays.asList("BACK", "ACHIEVEMENTS", "LEADERBOARDS"), labels(menu));
		tap(270, 150);
		tap(270, 55);
		tap(270, 245);
		h.frames(45);
		assertEquals(Arrays.asList("PLAY", "SCORES", "SETTINGS"), labels(menu));
		tap(270, 55);
		tap(270, 245);
		assertEquals(Arrays.asList("setBannerVisible false", "showScores", "openSecondary", "openSettings", "startGame"), h.calls);
		h.game.notifyMainMenuScreen();
		h.screen(GameScreen.class);
		assertEquals("setGameScreenActive true", h.calls.get(h.calls.size() - 1));
	}

	/** Back on the main menu goes back through the host. */
	@Test
	public void backOnTheMainMenuCallsGoBack() {
		GameHarness h = new GameHarness(true);
		h.menu();
		h.back();
		assertEquals(Arrays.asList("setBannerVisible false", "goBack"), h.calls);
	}

	/** Settings are read again on resume; with game services off SCORES is grey and inert. */
	@Test
	public void resumeReadsTheSettingsAgain() throws Exception {
		GameHarness h = new GameHarness(true);
		GameplayScreen menu = h.menu();
		setting("gameServicesBBr", false);
		setting("gameSoundBBr", false);
		h.game.resume();
		assertFalse(h.game.gameServices);
		assertFalse(h.game.gameSound);
		tap(270, 150);
		h.frames(45);
		assertEquals(Arrays.asList("PLAY", "SCORES", "SETTINGS"), labels(menu));

		setting("gameServicesBBr", true);
		h.game.resume();
		assertTrue(h.game.gameServices);
		tap(270, 150);
		h.frames(45);
		assertEquals("ACHIEVEMENTS", labels(menu).get(1));
		assertEquals(Collections.singletonList("setBannerVisible false"), h.calls);
	}
}
