/*
 * Checks widget rules by their numbers. ProgressBar moves down 0.5 per drain, stops at 0 and caps
 * additions at 100. Widgets keep the position and size passed to their constructors. A 10-wide
 * BlendedLabel measures 20 with its flag set under a 1080 x 1920 config. RoundButton reports a
 * click only for a press and a release both inside its bounds, and never when grey.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdetor.bubblebreaker.game.callbacks.Palette;
import com.framework.engine.config.GameConfig;
import com.evdetor.bubblebreaker.game2.GameHarness;

/**
 * ProgressBar's drain and clamp, RoundButton's press and release, where widgets are placed and
 * how they are sized.
 */
public class WidgetRulesTest {

	@Test
	public void progressBarDrainsByHalfAPercentToZeroAndClampsAtAHundred() {
		ProgressBar bar = new ProgressBar(0, 0, 100, 10);
		// A new bar starts full, so 199 drains of 0.5 leave 100 - 99.5 = 0.5.
		for (int i = 0; i < 199; i++) {
			bar.drain();
		}
		assertEquals(0.5f, bar.getPercent(), 0f);
		// The first drain reaches 0 and the second stays clamped there.
		bar.drain();
		bar.drain();
		assertEquals(0f, bar.getPercent(), 0f);
		bar.addPercent(90);
		bar.addPercent(10);
		assertEquals(100f, bar.getPercent(), 0f);
		// 100 - 0.5 + 6.25 = 105.75, which clamps back to 100.
		bar.drain();
		bar.addPercent(6.25f);
		assertEquals(100f, bar.getPercent(), 0f);
	}

	@Test
	public void widgetsTakeTheirGivenPlaceAndScaling() {
		GameHarness.init();
		assertEquals(30f, new ProgressBar(30, 0, 100, 10).getX(), 0f);
		TextureRegion region = new TextureRegion();
		// The last numeric pair gives the size: width 40, height 30.
		BubbleButton button = new BubbleButton(null, new TextureRegionDrawable(region), new TextureRegionDrawable(region), region, region, false, 40, 30, true);
		assertEquals(40f, button.getWidth(), 0f);
		assertEquals(30f, button.getHeight(), 0f);
		// GameConfig is global, so the finally block restores the 540 x 960 setup that the other
		// tests rely on.
		GameConfig.init(1080, 1920, 1080, 1920, 540, 960);
		try {
			assertEquals(10f, new BlendedLabel(10, 10, false).getWidth(), 0f);
			assertEquals(20f, new BlendedLabel(10, 10, true).getWidth(), 0f);
		} finally {
			GameConfig.init(540, 960, 540, 960, 540, 960);
		}
	}

	@Test
	public void roundButtonClicksOnlyOnPressAndReleaseInsideAndNeverWhenGrey() {
		GameHarness.init();
		// The bounds run x 100 to 300 and y 100 to 160, so (290, 159) is inside, (150, 200) is
		// above and (99, 120) is left of it.
		RoundButton button = new RoundButton(100, 100, 200, 60, Palette.green, "YES");
		assertFalse(button.touchUp(150, 120));
		assertTrue(button.touchDown(150, 120));
		assertTrue(button.touchUp(290, 159));
		assertTrue(button.touchDown(150, 120));
		assertFalse("released outside", button.touchUp(150, 200));
		assertFalse("the press was cleared", button.touchUp(150, 120));
		assertFalse(button.touchDown(99, 120));

		RoundButton grey = new RoundButton(100, 100, 200, 60, Palette.parseColor(Palette.gray.toString(), 1f), "NO");
		assertFalse(grey.touchDown(150, 120));
		assertFalse(grey.touchUp(150, 120));
		// setY moves the hit box to y 300 to 360, so (150, 120) now misses and (150, 320) hits.
		button.setY(300);
		assertFalse(button.touchDown(150, 120));
		assertTrue(button.touchDown(150, 320));
	}
}
