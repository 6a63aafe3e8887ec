package com.framework.engine.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.framework.engine.config.GraphicsSettings;
import com.framework.engine.game.BaseGame;

/**
 * Screen with its own stage in screen pixels. Each frame it clears to its background colour,
 * acts and draws the stage; BACK (ESCAPE on a desktop) calls onBackPressed().
 */
public abstract class BaseScreen implements Screen {
	private final BaseGame game;
	private final String name;
	private final Stage stage;
	private final Color backgroundColor = new Color(0f, 0f, 0f, 1f);

	/** With input disabled the screen is its own input processor while it is shown. */
	private boolean inputEnabled = true;

	public BaseScreen(BaseGame game, String name) {
		this.game = game;
		this.name = name;
		this.stage = new Stage(new ScreenViewport());
		this.stage.setDebugAll(GraphicsSettings.isDebug());
		// The new stage takes the input unless the screen sets a processor of its own.
		Gdx.input.setInputProcessor(stage);
	}

	public BaseGame getGame() {
		return game;
	}

	public Stage getStage() {
		return stage;
	}

	public AssetManager getAssetManager() {
		return game.getAssets().getAssetManager();
	}

	public void setBackgroundColor(float r, float g, float b, float a) {
		backgroundColor.set(r, g, b, a);
	}

	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}

	public void setCatchBackKey(boolean catchBackKey) {
		Gdx.input.setCatchKey(Keys.BACK, catchBackKey);
	}

	/**
	 * Called when BACK or ESCAPE is pressed.
	 */
	public void onBackPressed() {
	}

	@Override
	public void show() {
		Gdx.app.log("Screen", name);
		if (!inputEnabled && this instanceof InputProcessor) {
			Gdx.input.setInputProcessor((InputProcessor) this);
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
			onBackPressed();
		}

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
