package com.framework.engine.config;

/**
 * Graphics switches shared by all screens.
 */
public final class GraphicsSettings {
	private static boolean debug = false;

	private GraphicsSettings() {
	}

	/**
	 * With debug on, screens built afterwards draw the outlines of their actors.
	 */
	public static void setDebug(boolean debug) {
		GraphicsSettings.debug = debug;
	}

	public static boolean isDebug() {
		return debug;
	}
}
