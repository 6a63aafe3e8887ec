package com.evdetor.bubblebreaker.game2;

import static com.evdetor.bubblebreaker.game2.GameHarness.setting;
import static com.evdetor.bubblebreaker.game2.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;
import com.evdetor.bubblebreaker.game.screens.widgets.GameOverDialog;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;

/**
 * The game screen: a move, game over, pause, quit and achievements.
 */
public class GameScreenTest {

	/**
	 * No two neighbours alike below row 5 and all ONE from row 5 up, except a group of three
	 * THREE at [0][0..2]; [2][5] is a lone ball.
	 */
	static void knownBoard(BlendedLabel[][] balls) {
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 10; c++) {
				balls[r][c].mode = r < 5 ? BlendedLabel.Mode.values()[(r + 2 * c) % 5] : BlendedLabel.Mode.ONE;
			}
		}
		balls[0][0].mode = balls[0][1].mode = balls[0][2].mode = BlendedLabel.Mode.THREE;
	}

	static boolean moveDone(GameScreen s) {
		return s.selectedBalls.isEmpty() && s.pendingAnimations.get() == 0 && MainMenuTest.inStep(s.balls);
	}

	/** A group pops with score, bar, texts, sound, vibration and shake, then settles and refills. */
	@Test
	public void touchingAGroupPopsItAndTheBoardRefills() {
		GameHarness h = new GameHarness(false);
		GameScreen s = h.play();
		knownBoard(s.balls);
		GameHarness.CountingSound pop = new GameHarness.CountingSound();
		s.popSound = pop;
		for (int i = 0; i < 20; i++) {
			s.progressBar.drain();
		}
		tap(s.balls[2][5]);
		assertEquals("a lone ball does nothing", 0, s.scoreBar.getScore());
		assertTrue(s.selectedBalls.isEmpty());

		Camera camera = s.getStage().getCamera();
		float restX = camera.position.x, restY = camera.position.y;
		BlendedLabel fallsIntoRow0 = s.balls[1][0];
		float percent = s.progressBar.getPercent();
		tap(s.balls[0][1]);
		assertEquals(9, s.scoreBar.getScore());
		assertEquals(percent + 3.75f, s.progressBar.getPercent(), 0.001f);
		assertEquals("+9", s.comboLabel.getText());
		assertEquals(1, pop.plays);
		assertEquals(1, GameHarness.vibrations);
		h.frame();
		assertTrue("shaken", camera.position.x != restX || camera.position.y != restY);

		h.until(() -> moveDone(s));
		assertEquals("NICE", s.praiseLabel.getText());
		assertEquals("played again 0.05 s later", 2, pop.plays);
		assertSame(fallsIntoRow0, s.balls[0][0]);
	}

	/** A move with sound, vibration and shake switched off. */
	@Test
	public void aMoveKeepsQuietWhenTheSettingsAreOff() {
		GameHarness h = new GameHarness(false);
		setting("gameSoundBBr", false);
		setting("gameVibrationBBr", false);
		setting("gameScreenShakeBBr", false);
		GameScreen s = h.play();
		knownBoard(s.balls);
		GameHarness.CountingSound pop = new GameHarness.CountingSound();
		s.popSound = pop;
		Camera camera = s.getStage().getCamera();
		float restX = camera.position.x;
		tap(s.balls[0][1]);
		h.frames(3);
		assertEquals(9, s.scoreBar.getScore());
		assertEquals(0, pop.plays);
		assertEquals(0, GameHarness.vibrations);
		assertEquals(restX, camera.position.x, 0f);
	}

	/** The bar drains; empty, the game ends with the score panel; back confirms, scored once. */
	@Test
	public void anEmptyBarEndsTheGameAndBackReturnsToTheMenu() throws Exception {
		GameHarness h = new GameHarness(true);
		GameScreen s = h.play();
		h.frame();
		float percent = s.progressBar.getPercent();
		h.frame();
		assertEquals(percent, s.progressBar.getPercent(), 0f);
		Thread.sleep(110);
		h.frame();
		assertEquals(percent - 0.5f, s.progressBar.getPercent(), 0f);

		s.scoreBar.setScore(42);
		while (s.progressBar.getPercent() > 0.5f) {
			s.progressBar.drain();
		}
		h.until(() -> s.state == GameScreen.GameState.GAME_OVER);
		GameOverDialog panel = (GameOverDialog) Gdx.input.getInputProcessor();
		assertTrue(panel.isVisible() && panel.getStage() == s.getStage());
		assertEquals("42", ((DistanceFieldLabel) panel.getChildren().get(1)).getText());
		StringBuilder title = new StringBuilder();
		for (Actor actor : s.getStage().getActors()) {
			if (actor instanceof DistanceFieldLabel) {
				title.append(((DistanceFieldLabel) actor).getText());
			}
		}
		assertEquals("BUBBLEBREAKER", title.toString());

		h.back();
		assertEquals("onGameOverConfirmed", h.calls.get(h.calls.size() - 1));
		h.game.notifyGameScreen();
		h.screen(GameplayScreen.class);
		assertEquals(1, Collections.frequency(h.calls, "submitScore 42"));
	}

	/** Without a host: no equal neighbours left ends the game; CONTINUE returns to the menu. */
	@Test
	public void noMovesLeftEndsTheGameAndContinueReturnsToTheMenu() {
		GameHarness h = new GameHarness(false);
		GameScreen s = h.play();
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 10; c++) {
				s.balls[r][c].mode = BlendedLabel.Mode.values()[(r + 2 * c) % 5];
			}
		}
		new RefillTask(s).run();
		assertEquals(GameScreen.GameState.GAME_OVER, s.state);
		h.frames(10);
		tap(270, 310);
		h.screen(GameplayScreen.class);
	}

	/** Back at game over reaches the screen and its score panel: one switch, and the menu has the input. */
	@Test
	public void backAtGameOverSwitchesOnce() {
		GameHarness h = new GameHarness(false);
		GameScreen s = h.play();
		s.showGameOver();
		Gdx.input.getInputProcessor().keyUp(Keys.ESCAPE);
		h.back();
		GameplayScreen menu = h.screen(GameplayScreen.class);
		h.frames(5);
		assertSame(menu, h.game.getScreen());
		assertSame(menu, Gdx.input.getInputProcessor());
	}

	/** The pause button toggles running and paused; the bar holds while paused; an app pause pauses. */
	@Test
	public void pauseButtonAndAppPausePauseTheGame() throws Exception {
		GameHarness h = new GameHarness(false);
		GameScreen s = h.play();
		float pauseY = s.balls[0][0].getY() - 75 - s.ballSize * 0.75f + 37.5f;
		tap(270, pauseY);
		assertEquals(GameScreen.GameState.PAUSED, s.state);
		float percent = s.progressBar.getPercent();
		Thread.sleep(110);
		h.frame();
		assertEquals(percent, s.progressBar.getPercent(), 0f);
		tap(270, pauseY);
		assertEquals(GameScreen.GameState.RUNNING, s.state);
		h.game.pause();
		assertEquals(GameScreen.GameState.PAUSED, s.state);
	}

	/** Back opens the quit panel, NO slides it away, YES with a score over 10 asks the host. */
	@Test
	public void quitPanelNoResumesInputAndYesAsksTheHost() {
		GameHarness h = new GameHarness(true);
		GameScreen s = h.play();
		s.scoreBar.setScore(11);
		h.back();
		assertEquals(GameScreen.GameState.PAUSED, s.state);
		assertTrue(s.quitPanel.isVisible());
		assertSame(s.quitPanel, Gdx.input.getInputProcessor());
		h.frames(10);
		tap(368, 410);
		h.until(() -> !s.quitPanel.isVisible());
		assertSame(s.inputMultiplexer, Gdx.input.getInputProcessor());

		h.back();
		h.frames(10);
		tap(172, 410);
		assertEquals("onQuitConfirmed", h.calls.get(h.calls.size() - 1));
		h.game.notifyGameScreen();
		h.screen(GameplayScreen.class);
		assertEquals(1, Collections.frequency(h.calls, "submitScore 11"));
	}

	/** YES with a score of 10 or less goes straight to the menu. */
	@Test
	public void quitWithALowScoreGoesStraightToTheMenu() {
		GameHarness h = new GameHarness(true);
		GameScreen s = h.play();
		s.scoreBar.setScore(10);
		h.back();
		h.frames(10);
		tap(172, 410);
		h.screen(GameplayScreen.class);
		assertFalse(h.calls.contains("onQuitConfirmed"));
		assertTrue(h.calls.contains("submitScore 10"));
	}

	/** A move that crosses 1000 unlocks SCORE_1000 once. */
	@Test
	public void crossingAThresholdUnlocksItsAchievement() {
		GameHarness h = new GameHarness(true);
		GameScreen s = h.play();
		knownBoard(s.balls);
		s.scoreBar.setScore(995);
		tap(s.balls[0][1]);
		assertEquals(1004, s.scoreBar.getScore());
		assertEquals(Arrays.asList("unlockAchievement SCORE_1000"), h.calls.subList(h.calls.size() - 1, h.calls.size()));
		s.checkScoreThresholds(9);
		assertEquals(1, Collections.frequency(h.calls, "unlockAchievement SCORE_1000"));
	}
}
