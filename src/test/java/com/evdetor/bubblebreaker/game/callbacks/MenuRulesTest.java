/*
 * Runs on the headless libGDX that GameHarness sets up. It checks a MenuButton's hit box and its
 * press-then-release click, the colour Palette.parseColor builds from hex text, and that
 * CameraShake copes with long frame times.
 */
package com.evdetor.bubblebreaker.game.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.evdetor.bubblebreaker.game2.GameHarness;

/**
 * MenuButton's press and release, Palette.parseColor and CameraShake's loop.
 */
public class MenuRulesTest {

	@Test
	public void menuButtonFiresOnPressAndReleaseInsideAndIgnoresTouchesWhenGrey() {
		GameHarness.init();
		// The shared background texture is set before any button is constructed.
		TextureLoadListener.background = new Texture(Gdx.files.internal("square.png"));
		DistanceFieldFont font = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		// The button covers x 50 to 490 and y 110 to 190, so (489, 189) is inside, while (100,
		// 200) and (100, 100) are outside.
		MenuButton button = new MenuButton(font, new GlyphLayout(), 50, 110, 440, 80, 960, Palette.red, "SCORES");
		// A release without an earlier press returns false.
		assertFalse(button.releaseAt(100, 150));
		assertTrue(button.pressAt(100, 150));
		assertTrue(button.releaseAt(489, 189));
		assertTrue(button.pressAt(100, 150));
		assertFalse("released outside", button.releaseAt(100, 200));
		assertFalse("the press was cleared", button.releaseAt(100, 150));
		assertFalse(button.pressAt(100, 100));
		// x 120 with width 300 covers 120 to 420, so 100 misses and 419 hits.
		MenuButton placed = new MenuButton(font, new GlyphLayout(), 120, 110, 300, 80, 960, Palette.red, "SCORES");
		assertFalse("left of its x", placed.pressAt(100, 150));
		assertTrue(placed.pressAt(419, 150));

		// A grey parsed from gray's hex string turns off both press and release.
		button.setColor(Palette.parseColor(Palette.gray.toString(), 1f));
		assertFalse(button.pressAt(100, 150));
		assertFalse(button.releaseAt(100, 150));
	}

	@Test
	public void cameraShakeTakesFramesAsLongAsItsLoopOrLonger() {
		CameraShake shake = new CameraShake();
		OrthographicCamera camera = new OrthographicCamera();
		// There is no assertion: the test passes if applyShake runs with a delta of 5 and of 12,
		// each after a new triggerShake.
		shake.triggerShake(1);
		shake.applyShake(5f, camera, new Vector2());
		shake.triggerShake(1);
		shake.applyShake(12f, camera, new Vector2());
	}

	@Test
	public void parseColorReadsHexWithOrWithoutHashAlwaysOpaque() {
		// The alpha argument is ignored and the colour stays opaque: 0x92/255, 0xCD/255, 0, 1.
		Color color = Palette.parseColor("#92CD00", 0.5f);
		assertEquals(new Color(0x92 / 255f, 0xCD / 255f, 0f, 1f), color);
		assertEquals(color, Palette.parseColor("92CD00", 1f));
		assertEquals(Palette.green, color);
		// Each call returns a new Color, equal to Palette.green but not the same object.
		assertNotSame(Palette.green, Palette.parseColor("#92CD00", 1f));
		// Eight hex digits are accepted too, and "ff0000ff" gives Color.RED.
		assertEquals(Color.RED, Palette.parseColor("ff0000ff", 1f));
	}
}
