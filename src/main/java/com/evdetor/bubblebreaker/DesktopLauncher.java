package com.evdetor.bubblebreaker;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evdetor.bubblebreaker.game.BubbleGame;

/**
 * Desktop start: the game in a 540 x 960 window, with no host.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BubbleGame");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new BubbleGame(null), config);
	}
}
