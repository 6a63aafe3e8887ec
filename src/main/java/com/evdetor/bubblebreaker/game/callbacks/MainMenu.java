package com.evdetor.bubblebreaker.game.callbacks;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.framework.engine.config.GameConfig;
import com.evdetor.bubblebreaker.tween.AlphaValue;
import com.evdetor.bubblebreaker.tween.SpriteAccessor;

import java.util.ArrayList;

/**
 * Main menu for the game
 */
public class MainMenu implements TweenCallback
{
	private boolean paused = false;
	private boolean ready = false;
	private boolean visible = true;
	private boolean transitioning = false;
	
	/** Time for transitions to complete */
	private float stepDuration = 0.5f;
	
	/** Width of the screen */
	private float width;
	
	/** Height of the screen */
	private float height;
		
	/** Background sprite behind the buttons */
	private Sprite backgroundSprite;
	
	private Sprite overlaySprite;
	
	/** Bounds of the screen */
	private Rectangle bounds;
	
	/** Root tweening engine */
	private TweenManager timeline;
	
	/** Listener that hides the menu */
	private TweenCallback stageListener;
	
	/** Finish event listener */
	private TweenCallback onFinished;
	
	/** Font */
	private DistanceFieldFont font;
	
	/** Text layout for the font */
	private GlyphLayout layout;
	
	/** List of buttons */
	private ArrayList<MenuButton> buttons;
	
	/** Play button */
	private MenuButton playButton;
	
	/** Scores button */
	private MenuButton scoresButton;
	
	/** Settings button */
	private MenuButton settingsButton;
	
	private float offset = 0f;
	
	/** Height of each button */
	private float buttonHeight = GameConfig.getScale()*80;
	
	/** Tweening offsets */
	private AlphaValue titleOffset = new AlphaValue();
	private AlphaValue middleButtonOffset = new AlphaValue();
	private AlphaValue bottomButtonOffset = new AlphaValue();
	private AlphaValue topButtonOffset = new AlphaValue();
	
	
	/**
	 * Gray also disables the button, because MenuButton ignores touches while its color equals
	 * Palette.gray.
	 */
	public final void setScoresEnabled(boolean pEnabled)
	{
		if (pEnabled)
		{
			scoresButton.setColor(Palette.parseColor(Palette.red.toString(), 1f));
		}
		else
		{
			scoresButton.setColor(Palette.parseColor(Palette.gray.toString(), 1f));
		}
	}
	
	/**
	 * Constructor
	 *
	 * @param pWidth The width of the screen
	 * @param pHeight The height of the scren
	 */
	public MainMenu(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		width = pWidth;
		height = pHeight;
		
		bounds = new Rectangle(0f, 0f, width, height);
		
		backgroundSprite = new Sprite(TextureLoadListener.background);
		// Three button heights tall from the bottom edge, so it spans the three button rows.
		backgroundSprite.setBounds(0f, 0f, width, buttonHeight*3);
		
		overlaySprite = new Sprite(TextureLoadListener.background);
		overlaySprite.setBounds(0f, 0f, width, height);
		
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
		timeline = new TweenManager();
		// Hide callback: onEvent() on this menu clears visible and transitioning.
		stageListener = this;
		
		// Runs when the background tween started in show() completes, ending the transition.
		onFinished = new TweenCallback()
		{
			@Override
			public final void onEvent(int type, BaseTween<?> source)
			{
				visible = true;
				transitioning = false;
			}
		};
		
		timeline.add(
			Tween
			.to(overlaySprite, 1, stepDuration)
			.target(0f)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0.4f));
		
		// Use the font
		font = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		// Initial scale only; MenuButton.render resets the shared font's scale for every label it
		// draws.
		font.getData().setScale(GameConfig.getScale()*0.75f);
		
		// Create a new text layout
		layout = new GlyphLayout();
		
		// Initialize the buttons array
		buttons = new ArrayList<MenuButton>();
		
		// Create the play, settings, and scores buttons
		playButton = new MenuButton(font, layout, 50f, buttonHeight*2+45f, width-100f, buttonHeight, height, Palette.parseColor(Palette.green.toString(), 1f), "PLAY");
		// Rows stack upward from y 15 with 15-pixel gaps, 50 pixels in from both sides. At scale 1
		// (buttonHeight 80) the y values are 205, 110 and 15.
		scoresButton = new MenuButton(font, layout, 50f, buttonHeight+30f, width-100f, buttonHeight, height, Palette.parseColor(Palette.red.toString(), 1f), "SCORES");
		settingsButton = new MenuButton(font, layout, 50f, 15f, width-100f, buttonHeight, height, Palette.parseColor(Palette.blue.toString(), 1f), "SETTINGS");
		
		// Add the buttons to the list
		buttons.add(playButton);
		buttons.add(scoresButton);
		buttons.add(settingsButton);
		
		// Set offsets
		titleOffset.setAlpha(100f);
		topButtonOffset.setAlpha(-width*2);
		middleButtonOffset.setAlpha(-width*2);
		bottomButtonOffset.setAlpha(-width*2);
	}
	
	
	/**
	 * Updates the main menu
	 *
	 * @param pDelta Time elapsed since the last update
	 */
	public final void update(final float pDelta)
	{
		// Update the timeline
		timeline.update(pDelta);
		
		// Update all the buttons
		playButton.update(pDelta);
		// Each button runs its own tween set, so each must be updated here as well as the
		// timeline.
		scoresButton.update(pDelta);
		settingsButton.update(pDelta);
	}
	
	
	/**
	 * Renders the menu
	 *
	 * @param pBatch The sprite batch for drawing
	 */
	public final void render(final SpriteBatch pBatch, final ShapeRenderer pShapeRenderer)
	{
		// If the menu is visible...
		if (visible)
		{		
			// Begin drawing
			pBatch.begin();
		
			// Set the background appearance, keeping the alpha that the fade-in tween sets
			backgroundSprite.setColor(Palette.darkGray.r, Palette.darkGray.g, Palette.darkGray.b, backgroundSprite.getColor().a);
			
			// Render the sprite
			backgroundSprite.draw(pBatch);
			
			// Render all the buttons
			for (int i = 0; i < buttons.size(); i++)
			{
				// The batch must already be open here, because each button ends it to draw shapes
				// and then begins it again.
				buttons.get(i).render(pBatch, pShapeRenderer);
			}
			
			// End drawing
			pBatch.end();
		}
	}
	
	
	/**
	 * Get the list of buttons
	 *
	 * @return List of buttons
	 */
	public final ArrayList<MenuButton> getButtons()
	{
		return buttons;
	}
	
	
	/**
	 * Shows the background colors with the menu
	 */
	public final void show()
	{
		// Visible at once; transitioning stays true until onFinished runs after the background
		// tween.
		visible = true;
		transitioning = true;
		
		// Background
		backgroundSprite.setAlpha(0f);
		
		timeline.add(
			Tween.to(
				backgroundSprite, 1, stepDuration+0.2f)
				.target(1f)
				.ease(TweenEquations.easeInOutQuad)
				.repeat(0, 0f)
				.setCallback(onFinished)
				.setCallbackTriggers(TweenCallback.COMPLETE));
			
		// Overlay
		overlaySprite.setAlpha(1f);
		
		timeline.add(
			Tween
			.to(overlaySprite, 1, stepDuration+0.2f)
			.target(0f)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0f));
		
		// Title
		timeline.add(
			Tween
			.to(titleOffset, -1, stepDuration-0.2f)
			.target(buttonHeight*1.1f)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0f)
			.delay(0.2f));
		
		// Buttons
		topButtonOffset.setAlpha(-playButton.bounds.width*2);
		// Reset on every call, two button widths to the left, so a repeated show starts from the
		// same place.
		middleButtonOffset.setAlpha(-playButton.bounds.width*2);
		bottomButtonOffset.setAlpha(-playButton.bounds.width*2);
		
		// With height 800 these three values are 300, 355 and 410.
		timeline.add(
			Tween
			.to(topButtonOffset, -1, stepDuration)
			.target(height/2-90-10)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0f)
			.delay(0f));
		
		timeline.add(
			Tween
			.to(middleButtonOffset, -1, stepDuration)
			.target(height/2-45)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0f)
			.delay(0.1f));
			
		timeline.add(
			Tween
			.to(bottomButtonOffset, -1, stepDuration)
			.target(height/2+10)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0f)
			.delay(0.2f));
		
		// Entrances are staggered: with stepDuration 0.5 they last 0.4, 0.5 and 0.6 seconds.
		playButton.animateIn(stepDuration-0.1f);
		scoresButton.animateIn(stepDuration);
		settingsButton.animateIn(stepDuration+0.1f);	
	}
	
	
	/**
	 * Animates labels
	 */
	public final void setBackLabels()
	{
		// Each pair of durations sums to 1 s, with play hiding longest and returning fastest. The
		// long labels must match the strings MenuButton checks for the smaller font and the red
		// color.
		playButton.animateLabel(stepDuration+0.1f, stepDuration-0.1f, -0.1f, true, "BACK");
		scoresButton.animateLabel(stepDuration, stepDuration, 0f, true, "ACHIEVEMENTS");
		settingsButton.animateLabel(stepDuration-0.1f, stepDuration+0.1f, 0.1f, true, "LEADERBOARDS");
	}
	
	
	/**
	 * Animates labels
	 */
	public final void setMenuLabels()
	{
		playButton.animateLabel(stepDuration+0.1f, stepDuration-0.1f, -0.1f, true, "PLAY");
		scoresButton.animateLabel(stepDuration, stepDuration, 0f, true, "SCORES");
		settingsButton.animateLabel(stepDuration-0.1f, stepDuration+0.1f, 0.1f, true, "SETTINGS");
	}
	

	/**
	 * Tween callback that hides the menu
	 */
	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		// stageListener points here; with visible false, render() draws nothing.
		visible = false;
		transitioning = false;
	}
}
