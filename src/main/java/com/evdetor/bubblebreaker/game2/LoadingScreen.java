/*
 * Shows a Loading label whose dots cycle every quarter second while each frame advances the shared
 * AssetManager. Once update reports everything loaded and the state time has passed the 1.5 second
 * duration, it builds a GameplayScreen named Main Menu and hands off with fades, once only. The
 * font created in buildScreen is released in dispose.
 */
package com.evdetor.bubblebreaker.game2;

import com.framework.engine.config.GameConfig;
import com.framework.engine.game.BaseGame;
import com.framework.engine.screens.BaseScreen;
import com.framework.engine.screens.TimedScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;

public final class LoadingScreen extends TimedScreen {	
	private DistanceFieldLabel loadingLabel;

	private DistanceFieldFont loadingFont;

	/**
	 * Guards the hand-off so that frames rendered during the fade-out do not create another
	 * screen.
	 */
	private boolean transitionStarted = false;

	/**
	 * Run time of the last dot change, compared against 0.25 seconds.
	 */
	private float lastDotTime = 0;
	
	public LoadingScreen(BaseGame game, String name) {
		super(game, name);
	}
	
	@Override
	public void buildScreen() {
		// set background color
		setBackgroundColor(0.1f, 0.1f, 0.1f, 1);
		
		// initialize fonts
		loadingFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));

		// components table
		Table table = new Table();
			  table.setFillParent(true);
		
		    // label
			loadingLabel = new DistanceFieldLabel(loadingFont, 
    											  GameConfig.worldWidth, GameConfig.worldWidth, true);
								  
			loadingLabel.autoLayout = false;
			loadingFont.getData().setScale(1.5f * GameConfig.getScale());
			loadingLabel.setText("Loading...");
			
		// build table	  
		table.add(loadingLabel).width(getStage().getWidth());
		
		// add table to scene
		getStage().addActor(table);
		
		// set state duration
		setDuration(1.5f);
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		// check if loading is finished
		if (getGame().getAssets().getAssetManager().update()) {

			// change screen as soon as loading and state timer is finished
			if(getStateTime() > getDuration() && !transitionStarted) {
				 // switch to main menu
				 BaseScreen ms = new GameplayScreen(getGame(), "Main Menu");
					        // The new stage starts fully transparent, so its 0.5 second fade-in
					        // starts from zero alpha while this screen fades out over 1 second.
					        ms.getStage().addAction(Actions.fadeOut(0));
				 AlphaAction fadeOut 	= Actions.fadeOut(1f);
				 AlphaAction fadeIn 	= Actions.fadeIn(0.5f);
				 getGame().switchScreen(this, fadeOut, ms, fadeIn, true);
						  
			 transitionStarted = true;
			 return;
			} 
			
			// blinking dots effect
			if(getRunTime() - lastDotTime > 0.25) {
				lastDotTime = getRunTime();
				
				// Text cycles Loading, Loading., Loading.., Loading..., and back again; because it
				// starts at Loading..., the first tick shows Loading. Text that matches none of
				// these leaves the cycle stopped.
				if(loadingLabel.getText().equalsIgnoreCase("Loading")) {
					loadingLabel.setText("Loading.", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading.")) {
					loadingLabel.setText("Loading..", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading..")) {
					loadingLabel.setText("Loading...", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading...")) {
					loadingLabel.setText("Loading", false);
				}
			}
		}
		
		// blinking dots effect
		else {
			// Same dot cycle while assets are still loading.
			if(getRunTime() - lastDotTime > 0.25) {
				lastDotTime = getRunTime();
							
				if(loadingLabel.getText().equalsIgnoreCase("Loading")) {
					loadingLabel.setText("Loading.", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading.")) {
					loadingLabel.setText("Loading..", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading..")) {
					loadingLabel.setText("Loading...", false);
				} else if(loadingLabel.getText().equalsIgnoreCase("Loading...")) {
					loadingLabel.setText("Loading", false);
				}
			}
		}
		
	}	

	@Override
	public void dispose() {
		loadingFont.dispose();
		super.dispose();
	}
}
