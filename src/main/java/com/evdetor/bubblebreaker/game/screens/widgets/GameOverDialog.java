/*
 * Game-over dialog that lays out a GAME OVER title above a score in a random color, and draws a
 * CONTINUE RoundButton last, using its own SpriteBatch and ShapeRenderer. Setup is ordered: the
 * constructor builds the score label, initComponents (once the dialog is on a stage) builds the
 * title, renderers and button, and only then may setPosition or setScore run, because both use
 * those members. setVisible makes the dialog the input processor; touches are flipped to a
 * bottom-left origin and passed to the button, and a completed click or an ESCAPE or BACK key
 * release calls the continue listener.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.ui.BaseDialog;
import com.framework.engine.config.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdetor.bubblebreaker.game.callbacks.Palette;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;

/*****************************************************************
 * Game Over Dialog
 * ----------------
 * Message window to show game is over.
 *
 ****************************************************************/
public final class GameOverDialog extends BaseDialog implements InputProcessor {
	// components
	private DistanceFieldLabel titleLabel;
	
	private DistanceFieldLabel scoreLabel;
	private RoundButton continueButton;
	
	// event listeners
	private EventListener continueListener;
	private boolean visible = false;
	
	// score label colors
	private Color[] bubbleColors = {Palette.parseColor("#FF0000", 1), Palette.parseColor("#6599FF", 1),
									Palette.parseColor("#AF81C9", 1), Palette.parseColor("#EEDB00", 1),
									Palette.parseColor("#92CD00", 1), Palette.parseColor("#FF6600", 1)};
	
	// rendering objects
	private TextureRegion background;
	
	/**
	 * Renderers for the round button, created in initComponents with the stage camera's
	 * projection.
	 */
	private ShapeRenderer shapeRenderer;
	private SpriteBatch spriteBatch;
	
	/**
	 * Game over dialog constructor
	 * 
	 * @param dialogBg
	 * @param width
	 * @param height
	 */
	public GameOverDialog(TextureRegion dialogBg, float width, float height) {
		super(width, height);
		
		// common
		this.setSize(width * GameConfig.getScale(),
					 height * GameConfig.getScale());
		
		this.setColor(1, 1, 1, 1);

		this.background = dialogBg;
		
		// score label
		DistanceFieldFont scoreFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		// score label
		this.scoreLabel =   new DistanceFieldLabel(scoreFont, 
				  				 			   	   this.getWidth(), this.getHeight() / 8, true);
		   							    	   // Score glyphs are drawn at 1.1 times the global
		   							    	   // scale, in a label box one eighth of the scaled
		   							    	   // dialog height.
		   							    	   scoreFont.getData().setScale(1.1f * GameConfig.getScale());
	}
	
	/**
	 * Set listeners
	 * 
	 * @param listener
	 */
	public void setContinueListener(EventListener listener) {
		// The listener is always called with a null event, so it must not read its argument.
		this.continueListener = listener;
	}
	
	/**
	 * Init components. Need to call after Stage add event.
	 */
	public void initComponents() {
		// title font
		DistanceFieldFont titleFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		// title label
		this.titleLabel =  new DistanceFieldLabel(titleFont, 
				   							 	  this.getWidth(), this.getWidth() / 4, true);
	    				   titleFont.getData().setScale(0.95f * GameConfig.getScale());
	    				   titleLabel.setText("GAME OVER");
	    				   titleLabel.setTouchable(Touchable.disabled);
	
	    // initialize other components
	    this.shapeRenderer = new ShapeRenderer();
		// getStage is dereferenced here, so this throws if the dialog has no stage yet; the button
		// then draws in the stage's world coordinates.
		this.shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
		
		this.spriteBatch = new SpriteBatch();
		this.spriteBatch.setProjectionMatrix(getStage().getCamera().combined);
		 
		// continue button
		continueButton = new RoundButton(getStage().getWidth() * 0.25f,
										 this.getY(), 
									     getStage().getWidth() * 0.5f, 60 * GameConfig.getScale(), // x, y, w, h
									     Palette.parseColor(Palette.green.toString(), 1), // color
									     "CONTINUE"); // label
	}
	
	/*************************************************
	 * 	{@inheritDoc}
	 *************************************************/
	@Override
	public void setPosition(float x, float y, int alignment) {
		super.setPosition(x, y, alignment);
		
		// Only the button's y follows the dialog, at 20 scaled units above the y passed in,
		// whatever the alignment; its x stays where initComponents put it, centered on the stage.
		continueButton.setY(y + 20 * GameConfig.getScale());
	}
	
	@Override
	public void setVisible(boolean v) {
		this.visible = v;
		// Every call, true or false, makes this dialog the input processor, replacing the one set
		// before.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * Show the final score.
	 * 
	 * @param value
	 */
	public void setScore(int value) {
		// MathUtils.random(5) is inclusive, so any of the six colors can be picked.
		scoreLabel.color = bubbleColors[MathUtils.random(5)];
		scoreLabel.setText(value + "");
		
		// add elements
		this.clear();
			
		// Rows stack a top spacer of 40 scaled units, the title, a spacer that centers the score,
		// the score, and a bottom spacer, and their heights add up to the dialog height. Example
		// at scale 1 with height 400, score 50 and title 60: 40 + 60 + 75 + 50 + 175 = 400.
		this.add().height(40 * GameConfig.getScale()).width(getWidth());
		this.row();
		this.add(titleLabel).height(titleLabel.layout.height).center();
		this.row();
		this.add().height((getHeight() - scoreLabel.layout.height) / 2 - 
						  titleLabel.layout.height - 
						  40 * GameConfig.getScale());
		this.row();
		this.add(scoreLabel).height(scoreLabel.layout.height).center();
		this.row();
		this.add().height((getHeight() - scoreLabel.layout.height) / 2);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// draw background region
		if(background != null) {
			// The background is stretched over the dialog's full size with its origin, scale and
			// rotation; a null region is skipped.
			batch.draw(background, 
					   this.getX(), this.getY(), 
					   this.getOriginX(), this.getOriginY(), 
					   this.getWidth(), this.getHeight(), 
					   this.getScaleX(), this.getScaleY(), 
					   this.getRotation());
		}
		
		// draw children
		super.draw(batch, parentAlpha);
		
		// draw continue button
		continueButton.draw(spriteBatch, shapeRenderer);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean keyUp(int keycode) {
		// Releasing ESCAPE or the Android BACK key acts the same as clicking CONTINUE.
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			continueListener.handle(null);
		}
		
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen y grows downward; subtracting it from the screen height matches the button's
		// bottom-left bounds. Example: on a screen 960 high, a touch at y 100 becomes 860.
		int yTouch = (int) GameConfig.screenHeight - screenY;
		continueButton.touchDown(screenX, yTouch);
		
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int yTouch = (int) GameConfig.screenHeight - screenY;
		
		// True only for a release inside the button after a press that began there, so dragging
		// off the button cancels the continue.
		if(continueButton.touchUp(screenX, yTouch)) {
			continueListener.handle(null); 
		}
		
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
