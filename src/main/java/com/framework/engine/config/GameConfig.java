package com.framework.engine.config;

/**
 * Screen and world sizes of the game. Stage units are screen pixels; sizes given in world units
 * are multiplied by getScale().
 */
public final class GameConfig {
	public static float screenWidth;
	public static float screenHeight;
	public static float worldWidth;

	private static float scaleX = 1f;
	private static float scaleY = 1f;

	private GameConfig() {
	}

	/**
	 * @param screenWidth screen width in pixels
	 * @param screenHeight screen height in pixels
	 * @param viewWidth width the world is shown on
	 * @param viewHeight height the world is shown on
	 * @param worldWidth world width the layout is written for
	 * @param worldHeight world height the layout is written for
	 */
	public static void init(float screenWidth, float screenHeight, float viewWidth, float viewHeight, float worldWidth, float worldHeight) {
		GameConfig.screenWidth = screenWidth;
		GameConfig.screenHeight = screenHeight;
		GameConfig.worldWidth = worldWidth;
		scaleX = viewWidth / worldWidth;
		scaleY = viewHeight / worldHeight;
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	/**
	 * The smaller of both scales, so that scaled sizes fit both ways.
	 */
	public static float getScale() {
		return Math.min(scaleX, scaleY);
	}
}
