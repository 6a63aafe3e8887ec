/*
 * Yes/no dialog with a QUIT GAME? title that draws two RoundButtons side by side, using its own
 * renderers. The constructor lays out the title; initButtons must then run once the dialog is on a
 * stage and before setPosition, because it builds the buttons and renderers that setPosition and
 * draw use. setVisible routes all input to the dialog; each touch is flipped to a bottom-left
 * origin and given to both buttons, and a completed click on either button calls that button's
 * listener with a null event.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.ui.BaseDialog;
import com.framework.engine.config.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.evdetor.bubblebreaker.game.callbacks.Palette;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;

/*****************************************************************
 * Quit Dialog
 * -----------
 * Dialog asking whether to quit the game.
 *
 ****************************************************************/
public final class QuitDialog extends BaseDialog implements InputProcessor {
	// components
	private RoundButton yesButton;
	private RoundButton noButton;
	
	// event listeners
	private EventListener yesListener;
	private EventListener noListener;
	private boolean visible = false;
	
	// rendering objects
	private TextureRegion background;
	
	private ShapeRenderer shapeRenderer;
	private SpriteBatch spriteBatch;
	
	/**
	 * Quit dialog constructor
	 * 
	 * @param dialogBg
	 * @param width
	 * @param height
	 */
	public QuitDialog(TextureRegion dialogBg, float width, float height) {
		// Width scales by the uniform factor but height by the vertical factor, unlike
		// GameOverDialog.
		super(width, height);
		
		// common
		this.setSize(width * GameConfig.getScale(),
					 height * GameConfig.getScaleY());
		
		this.setColor(1, 1, 1, 1);

		this.background = dialogBg;
		
		// title font
		DistanceFieldFont titleFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		// title label
		DistanceFieldLabel quitLabel =  new DistanceFieldLabel(titleFont, 
								  							   this.getWidth(), this.getWidth() / 8, true);
							    	  	// Title glyphs are drawn at 0.7 times the global scale, in
							    	  	// a box one eighth of the dialog width tall.
							    	  	titleFont.getData().setScale(0.7f * GameConfig.getScale());
							    	  	quitLabel.color = Palette.parseColor("#5499E8", 1);
							    	  	quitLabel.setText("QUIT GAME?");
		
		// add elements
		this.clear();
			
		// Rows are a top spacer of 40 scaled units, the title, and a spacer that takes the
		// remaining height, so together they fill the dialog exactly.
		this.add().height(40 * GameConfig.getScale()).width(getWidth());
		this.row();
		this.add(quitLabel).height(quitLabel.layout.height).center();
		this.row();
		this.add().height(this.getHeight() - quitLabel.layout.height - 40 * GameConfig.getScale());
	}

	/*************************************************
	 * 	Initialize buttons
	 *************************************************/
	public void initButtons() {
		// initialize other components
		float buttonWidth = 0.4f * getWidth();
		
		// The two buttons and the gap between them are centered as a pair. Example with dialog x
		// 0, width 500 and scale 1: each button is 200 wide, the gap is 20, YES starts at 40 and
		// NO at 260, leaving 40 on each side. getX is read at this call; setPosition later moves
		// only y.
		this.yesButton = new RoundButton(this.getX() + (this.getWidth() - (2 * buttonWidth + 20 * GameConfig.getScaleX())) / 2, 
								    this.getY(), 
								    buttonWidth, 45 * GameConfig.getScale(), // x, y, w, h
								    Palette.parseColor(Palette.green.toString(), 1), // color
								    "YES"); // label
	
		this.noButton = new RoundButton(this.yesButton.getX() + buttonWidth + 20 * GameConfig.getScaleX(), 
									    this.getY(), 
									    buttonWidth, 45 * GameConfig.getScale(), // x, y, w, h
									    Palette.parseColor(Palette.red.toString(), 1), // color
									    "NO"); // label
	
		// initialize round button renderer
		this.shapeRenderer = new ShapeRenderer();
			 // getStage is dereferenced, so the dialog must already belong to a stage.
			 this.shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
			 
			this.spriteBatch = new SpriteBatch();
			 this.spriteBatch.setProjectionMatrix(getStage().getCamera().combined);
	}
	
	/*****************************************************************************
	 *  Set event listeners
	 ****************************************************************************/
	public void setYesListener(EventListener listener) {
		this.yesListener = listener;
	}
	
	public void setNoListener(EventListener listener) {
		this.noListener = listener;
	}
	
	/*************************************************
	 * 	{@inheritDoc}
	 *************************************************/
	@Override
	public void setPosition(float x, float y, int alignment) {
		super.setPosition(x, y, alignment);
		
		// Both buttons follow only the new y, at 20 scaled units above it.
		this.yesButton.setY(y + 20 * GameConfig.getScale());
		this.noButton.setY(y + 20 * GameConfig.getScale());
	}

	@Override
	public void setVisible(boolean v) {
		this.visible = v;
		// Every call, true or false, makes this dialog the input processor.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}
	
	/*************************************************
	 * 	{@inheritDoc}
	 *************************************************/
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// draw background region
		if(background != null) {
			// The background is stretched over the whole dialog; a null region is skipped.
			batch.draw(background, 
					   this.getX(), this.getY(), 
					   this.getOriginX(), this.getOriginY(), 
					   this.getWidth(), this.getHeight(), 
					   this.getScaleX(), this.getScaleY(), 
					   this.getRotation());
		}
		
		// draw children
		super.draw(batch, parentAlpha);
		
		// draw buttons
		yesButton.draw(spriteBatch, shapeRenderer); 	// draw button
		noButton.draw(spriteBatch, shapeRenderer); 		// draw button
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Flips screen y to the buttons' bottom-left frame; for example, y 100 on a screen 960
		// high becomes 860. Each button checks the press against its own bounds.
		int yTouch = (int) GameConfig.screenHeight - screenY;
		yesButton.touchDown(screenX, yTouch);
		noButton.touchDown(screenX, yTouch);
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int yTouch = (int) GameConfig.screenHeight - screenY;
		
		// Both buttons are checked on every release, which also clears the pressed flag of the
		// button that was not hit.
		if(yesButton.touchUp(screenX, yTouch)) {
			yesListener.handle(null);
		} 
		
		if(noButton.touchUp(screenX, yTouch)) {
			noListener.handle(null); 
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
