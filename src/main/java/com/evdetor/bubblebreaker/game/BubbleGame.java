/*
 * Hooks the game into the framework's BaseGame lifecycle: initialize builds the GameConfig and
 * opens the preferences store, loadAssets creates the shared asset holder and queues the atlas,
 * and showLoadingScreen hands control to LoadingScreen, which finishes that queue. On each resume
 * the four settings flags are reloaded from preferences, so initialize must have run before the
 * first resume. The two notify methods use postRunnable, so the check of the current screen and
 * the call on it both happen later on the render thread.
 */
package com.evdetor.bubblebreaker.game;

import com.framework.engine.config.GameConfig;
import com.framework.engine.config.GraphicsSettings;
import com.framework.engine.game.BaseGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.game.callbacks.TextureLoadListener;
import com.evdetor.bubblebreaker.game2.GameScreen;
import com.evdetor.bubblebreaker.game2.GameplayScreen;
import com.evdetor.bubblebreaker.game2.LoadingScreen;

/**************************************************************
 * Bubble Game
 *-------------
 * Main game class. Sets up the configuration, loads the assets
 * and reads the game settings from the preferences on resume.
 *
 ***************************************************************/
public final class BubbleGame extends BaseGame {
	/**
	 * Settings flags default to true and are replaced from preferences on every resume; a key that
	 * is missing also yields true.
	 */
	public boolean gameServices 	= true;
	public boolean gameSound 		= true;
	private boolean gameVibration 	= true;
	private boolean screenShake 	= true;
	
	/**
	 * Platform callback object supplied through the constructor and returned unchanged by getHost.
	 */
	private AppHost host;
	
	/**
	 * Null until initialize runs; resume dereferences it.
	 */
	private Preferences preferences = null;
	
    public BubbleGame(AppHost host) {
    	this.host = host;
    }
    
	@Override
	public void initialize() {
		// create game configuration 
		GameConfig.init(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 
						Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 
						540, 960);
		// With pedantic off, a libGDX ShaderProgram ignores uniforms and attributes that the
		// shader does not declare instead of throwing.
		ShaderProgram.pedantic = false;
		
		GraphicsSettings.setDebug(false);
		
		// load game preferences
		preferences = Gdx.app.getPreferences("BBREAKER_PREFS");
	}

	@Override
	public void loadAssets() { 
		// Asset holder whose AssetManager drives loading later; the square texture below is loaded
		// at once, while the atlas is only queued.
		TextureLoadListener assets = new TextureLoadListener();
		
		// load square texture
		TextureLoadListener.background = new Texture(Gdx.files.internal("square.png")); 
		// Linear min and mag filtering keeps the texture smooth when it is drawn at other sizes.
		TextureLoadListener.background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// load game graphics
		assets.getAssetManager().load("bubblebreaker.atlas", TextureAtlas.class);
		
		// Registering the holder lets LoadingScreen reach the same AssetManager through
		// getGame().getAssets() and finish loading the queued atlas.
		setAssets(assets);
	}
	
	@Override
	public void showLoadingScreen() {
        setScreen(new LoadingScreen(this, "Loading Screen"));
	}
	
	/**********************************************************
	 * 	Resume
	 **********************************************************/
	@Override
	public void resume() {
		// The base resume runs first, then each flag is read again, so values written to the store
		// since the last resume take effect; every key ends in BBr and defaults to true.
		super.resume();
		
		// read game settings
		gameServices = 	 preferences.getBoolean("gameServicesBBr", true);
		gameSound = 	 preferences.getBoolean("gameSoundBBr", true);
		gameVibration =  preferences.getBoolean("gameVibrationBBr", true);
		screenShake =    preferences.getBoolean("gameScreenShakeBBr", true);
	}
	
	// getters
	public AppHost getHost() {
		return this.host; 
	}
	
	/**********************************************************
	 * 	Notifies the main menu screen, if it is the current
	 * 	screen, on the render thread.
	 **********************************************************/
	public void notifyMainMenuScreen() {
		// getScreen is read when the runnable executes, not when this method is called; if the
		// current screen is not a GameplayScreen by then, nothing happens.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Screen currentScreen = getScreen();
				
				if(currentScreen instanceof GameplayScreen) {
					((GameplayScreen) currentScreen).fadeToGame();
				}
			}
		});
	}
	
	/**********************************************************
	 * 	Notifies the game screen, if it is the current screen,
	 * 	on the render thread.
	 **********************************************************/
	public void notifyGameScreen() {
		// Same deferral: returnToMenu runs only if a GameScreen is current when the runnable
		// executes on the render thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Screen currentScreen = getScreen();
				
				if(currentScreen instanceof GameScreen) {
					((GameScreen) currentScreen).returnToMenu();
				}
			}
		});
	}
}
