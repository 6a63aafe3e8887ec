/*
 * Fills the menu screen's cells and the game screen's balls by hand on a headless game, then calls
 * their board methods directly. Group search must return exactly the seven-ball ring, leaving out
 * the popped corner and the lone ball. A checkerboard counts as stuck until it holds one equal
 * pair or a group in progress. Settling puts the survivors at the bottom of a column and the
 * popped balls on top, and a single score jump unlocks every threshold it passes.
 */
package com.evdetor.bubblebreaker.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel.Mode;

/**
 * The board rules both screens rest on: group search, stuck checks, settle and refill, and the
 * achievement thresholds.
 */
public class BoardRulesTest {

	/**
	 * ONE/TWO checkerboard (no equal neighbours) with a ring of THREE around [4][4], whose corner
	 * [5][5] is popped, and a lone THREE at [0][0].
	 */
	static void ringBoard(BlendedLabel[][] b) {
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 10; c++) {
				// (r + c) % 2 alternates, so no two orthogonal neighbours share a mode.
				b[r][c].mode = (r + c) % 2 == 0 ? Mode.ONE : Mode.TWO;
				b[r][c].side = BlendedLabel.Side.FIRST;
			}
		}
		// The seven cells form one orthogonal chain around [4][4], which stays ONE because 4 + 4
		// is even.
		for (int[] rc : RING) {
			b[rc[0]][rc[1]].mode = Mode.THREE;
		}
		b[5][5].mode = b[0][0].mode = Mode.THREE;
		// [5][5] is THREE but marked SECOND, and it joins no group even though it touches [4][5]
		// and [5][4].
		b[5][5].side = BlendedLabel.Side.SECOND;
	}

	static final int[][] RING = {{3, 3}, {3, 4}, {3, 5}, {4, 3}, {4, 5}, {5, 3}, {5, 4}};

	static HashSet<BlendedLabel> ring(BlendedLabel[][] b) {
		HashSet<BlendedLabel> ring = new HashSet<BlendedLabel>();
		for (int[] rc : RING) {
			ring.add(b[rc[0]][rc[1]]);
		}
		return ring;
	}

	@Test
	public void groupSearchFindsTheConnectedLiveBallsOfOneColourOnBothScreens() {
		GameHarness h = new GameHarness(false);
		GameplayScreen menu = h.menu();
		ringBoard(menu.cells);
		// Starting at [4][5], one end of the chain, still finds all seven balls.
		menu.collectMatches(menu.cells[4][5], Mode.THREE);
		assertEquals(7, menu.matches.size());
		assertEquals(ring(menu.cells), new HashSet<BlendedLabel>(menu.matches));

		GameScreen s = new GameHarness(false).play();
		ringBoard(s.balls);
		s.collectGroup(s.balls[3][3], Mode.THREE);
		assertEquals(7, s.selectedBalls.size());
		assertEquals(ring(s.balls), new HashSet<BlendedLabel>(s.selectedBalls));
		s.selectedBalls.clear();
		s.collectGroup(s.balls[0][0], Mode.THREE);
		// A lone ball yields a group of just itself.
		assertEquals(Arrays.asList(s.balls[0][0]), s.selectedBalls);
	}

	@Test
	public void stuckChecksLookForOneEqualNeighbourPairAndAStuckMenuBoardIsShuffled() {
		GameHarness h = new GameHarness(false);
		GameplayScreen menu = h.menu();
		GameScreen s = new GameHarness(false).play();
		for (BlendedLabel[][] b : Arrays.asList(menu.cells, s.balls)) {
			for (int r = 0; r < 10; r++) {
				for (int c = 0; c < 10; c++) {
					b[r][c].mode = (r + c) % 2 == 0 ? Mode.ONE : Mode.TWO;
				}
			}
		}
		assertTrue(menu.isBoardStuck());
		assertTrue(s.noMovesLeft());
		// One pair in the last row, one in the last column.
		menu.cells[9][8].mode = Mode.ONE;
		s.balls[8][9].mode = Mode.ONE;
		assertFalse(menu.isBoardStuck());
		assertFalse(s.noMovesLeft());
		menu.cells[9][8].mode = Mode.TWO;
		s.balls[8][9].mode = Mode.TWO;
		// A non-empty selection makes the board count as movable even when no pair exists.
		menu.matches.add(menu.cells[0][0]);
		s.selectedBalls.add(s.balls[0][0]);
		assertFalse("a group under way counts as a move", menu.isBoardStuck());
		assertFalse(s.noMovesLeft());

		menu.matches.clear();
		menu.shuffleBoard();
		// After 12 frames the shuffle has left a pair and [0][0] is back at scale 1.
		h.frames(12);
		assertFalse("shuffled", menu.isBoardStuck());
		assertEquals(1f, menu.cells[0][0].getScaleX(), 0f);
	}

	/** Pops at rows 2 and 5 of a column: the rows above fall, the popped balls go to the top and come back. */
	@Test
	public void settleAndRefillKeepRowsAndColumnsInStep() {
		GameHarness h = new GameHarness(false);
		GameScreen s = h.play();
		List<BlendedLabel> column = new ArrayList<BlendedLabel>();
		for (int r = 0; r < 10; r++) {
			column.add(s.balls[r][4]);
		}
		for (int r : new int[] {2, 5}) {
			// Rows 2 and 5 of column 4 are marked popped and hidden.
			s.balls[r][4].side = BlendedLabel.Side.SECOND;
			s.balls[r][4].setVisible(false);
		}
		s.settleColumns();
		h.until(() -> s.pendingAnimations.get() == 0);
		// The settle task runs once the animation counter is back to 0.
		new ColumnSettleTask(s).run();
		// The eight survivors keep their order from row 0 upward, and the popped balls sit on top
		// in reverse: row 5's ball at 8 and row 2's at 9. Each one's y matches column 0 in the
		// same row.
		List<BlendedLabel> expected = Arrays.asList(column.get(0), column.get(1), column.get(3), column.get(4),
				column.get(6), column.get(7), column.get(8), column.get(9), column.get(5), column.get(2));
		for (int r = 0; r < 10; r++) {
			assertSame(expected.get(r), s.balls[r][4]);
			assertEquals(s.balls[r][0].getY(), s.balls[r][4].getY(), 0.001f);
		}
		new RefillTask(s).run();
		h.until(() -> s.pendingAnimations.get() == 0);
		assertTrue(MainMenuTest.inStep(s.balls));
		assertTrue(s.selectedBalls.isEmpty());
	}

	@Test
	public void oneMoveUnlocksEveryThresholdItCrosses() {
		GameHarness h = new GameHarness(true);
		GameScreen s = h.play();
		// Clearing drops the host calls made during start-up.
		h.calls.clear();
		// 990 + 49010 = 50000 passes all eight thresholds from 1000 to 50000, reported in
		// ascending order.
		s.scoreBar.setScore(990);
		s.checkScoreThresholds(49010);
		assertEquals(Arrays.asList("unlockAchievement SCORE_1000", "unlockAchievement SCORE_2500", "unlockAchievement SCORE_5000",
				"unlockAchievement SCORE_10000", "unlockAchievement SCORE_15000", "unlockAchievement SCORE_20000",
				"unlockAchievement SCORE_30000", "unlockAchievement SCORE_50000"), h.calls);
		h.calls.clear();
		s.checkScoreThresholds(9);
		// 2499 + 1 lands exactly on 2500, so reaching a threshold counts, while the earlier gain
		// of 9 unlocked nothing.
		s.scoreBar.setScore(2499);
		s.checkScoreThresholds(1);
		assertEquals(Arrays.asList("unlockAchievement SCORE_2500"), h.calls);
	}
}
