package com.evdetor.bubblebreaker.game2;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;
import com.evdetor.bubblebreaker.game.BubbleGame;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.game.callbacks.MainMenu;
import com.evdetor.bubblebreaker.game.callbacks.MenuButton;

/**
 * Runs BubbleGame on the headless backend with a mocked GL, 540 x 960 pixels and frames of 1/30 s
 * pumped on the test thread, and records what the game asks of its host.
 */
public final class GameHarness {
	static final int W = 540, H = 960;

	private static HeadlessApplication app;
	static boolean backDown;
	static int vibrations;

	final BubbleGame game;
	/** Host calls in order ("submitScore 16"), or null without a host. */
	final List<String> calls;

	/** Counts plays; stands in for a sound the game plays. */
	static final class CountingSound extends MockSound {
		int plays;

		@Override
		public long play() {
			return ++plays;
		}
	}

	/** Sets up libGDX once for the test JVM. */
	public static synchronized void init() {
		if (app != null) {
			return;
		}
		// GL that compiles and links every shader and answers zero otherwise.
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "glCreateShader":
				case "glCreateProgram":
					return 1;
				case "glGetShaderiv":
				case "glGetProgramiv":
					((IntBuffer) args[2]).put(0, method.getName().equals("glGetShaderiv") || (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				default:
					Class<?> type = method.getReturnType();
					return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : type == String.class ? "" : null;
			}
		});
		Gdx.gl = Gdx.gl20 = gl;

		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		// Preferences live under target/, given relative to the home folder as the backend wants.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			{
				try {
					mainLoopThread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return W;
			}

			@Override
			public int getHeight() {
				return H;
			}

			@Override
			public float getDeltaTime() {
				return 1 / 30f;
			}
		};
		Gdx.input = new MockInput() {
			InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}

			@Override
			public boolean isKeyJustPressed(int key) {
				return backDown && key == Keys.ESCAPE;
			}

			@Override
			public void vibrate(int milliseconds) {
				vibrations++;
			}
		};
	}

	/** A new game on the loading screen, with default settings and nothing left of earlier games. */
	GameHarness(boolean withHost) {
		init();
		Timer.instance().clear();
		app.executeRunnables();
		prefs().clear();
		prefs().flush();
		vibrations = 0;
		calls = withHost ? new ArrayList<String>() : null;
		AppHost host = withHost ? (AppHost) Proxy.newProxyInstance(AppHost.class.getClassLoader(), new Class<?>[] {AppHost.class},
				(proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				}) : null;
		game = new BubbleGame(host);
		game.create();
		game.resize(W, H);
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("BBREAKER_PREFS");
	}

	static void setting(String key, boolean value) {
		prefs().putBoolean(key, value);
		prefs().flush();
	}

	void frame() {
		app.executeRunnables();
		((MockGraphics) Gdx.graphics).incrementFrameId();
		game.render();
		((MockGraphics) Gdx.graphics).updateTime();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Pumps frames (real time passes for the timers) until the condition holds; fails after 6 s. */
	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 6000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frame();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	<T> T screen(Class<T> type) {
		until(() -> type.isInstance(game.getScreen()));
		return type.cast(game.getScreen());
	}

	/** The main menu, once its buttons have slid in. */
	GameplayScreen menu() {
		GameplayScreen menu = screen(GameplayScreen.class);
		frames(40);
		return menu;
	}

	/** Touch down and up at a point of the stage (y up), sent to the current input processor. */
	static void tap(float x, float y) {
		Gdx.input.getInputProcessor().touchDown((int) x, H - (int) y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) x, H - (int) y, 0, 0);
	}

	static void tap(Actor actor) {
		tap(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
	}

	/** One frame with ESCAPE just pressed. */
	void back() {
		backDown = true;
		frame();
		backDown = false;
	}

	/** Labels of the main menu's three buttons, top to bottom. */
	static List<String> labels(GameplayScreen screen) throws ReflectiveOperationException {
		Field field = GameplayScreen.class.getDeclaredField("menu");
		field.setAccessible(true);
		List<String> labels = new ArrayList<String>();
		for (MenuButton button : ((MainMenu) field.get(screen)).getButtons()) {
			labels.add(button.getLabel());
		}
		return labels;
	}

	/** From the main menu into a game: PLAY, and with a host its part, then the fade. */
	GameScreen play() {
		menu();
		tap(W / 2f, 245);
		if (calls != null) {
			game.notifyMainMenuScreen();
		}
		GameScreen screen = screen(GameScreen.class);
		frames(10);
		return screen;
	}
}
