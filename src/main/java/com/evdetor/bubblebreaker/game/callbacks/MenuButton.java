package com.evdetor.bubblebreaker.game.callbacks;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.framework.engine.config.GameConfig;
import com.evdetor.bubblebreaker.tween.AlphaAccessor;
import com.evdetor.bubblebreaker.tween.AlphaValue;
import com.evdetor.bubblebreaker.tween.SpriteAccessor;

/**
 * Button for the main menu
 */
public final class MenuButton
{
	/**
	 * Hit area for touches. update() copies the panel offset into y so the hit area follows the
	 * sliding button.
	 */
	public Rectangle bounds;
	
	private boolean pressed = false;
	
	private DistanceFieldFont font;
	private GlyphLayout layout;
	
	public TweenManager tweens;
	
	/**
	 * color is the current fill. defaultColor is what a label swap restores for labels other than
	 * BACK, ACHIEVEMENTS and LEADERBOARDS.
	 */
	private Color color, defaultColor;
	
	private Sprite background;
	
	private AlphaValue offsetPanel = new AlphaValue();
	
	private float y;
	private float baseY;
	private float x;
	/**
	 * Screen height from MainMenu. The hidden position is -(slideSpan/8 + baseY); for example,
	 * height 800 and baseY 110 give -210.
	 */
	private float slideSpan;
	
	private TweenCallback hideAction;
	
	private String label;
	
	
	public MenuButton(final DistanceFieldFont pFont, final GlyphLayout pLayout, final float pX, final float pY, final float pWidth, final float pHeight, final float pSlideSpan, final Color pColor, final String pLabel)
	{	
		x = pX;
		y = pY;
		baseY = pY;
		slideSpan = pSlideSpan;
		font = pFont;
		layout = pLayout;
		color = pColor;
		label = pLabel;
		
		defaultColor = pColor;
		
		// Load the button background
		background = new Sprite(TextureLoadListener.background);
		background.setBounds(x, y, pWidth, pHeight);
		
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(AlphaValue.class, new AlphaAccessor());
		tweens = new TweenManager();
		
		bounds = new Rectangle(x, y, pWidth, pHeight);
	}
	
	
	/**
	 * Sets the color of the button
	 *
	 * @param pColor Color to set
	 */
	public final void setColor(final Color pColor)
	{
		// Both are set so that the new color also survives later label swaps back to defaultColor.
		color = pColor;
		defaultColor = pColor;
	}
	
	
	/**
	 * Updates the button
	 *
	 * @param pDelta Time elapsed since the last update
	 */
	public final void update(final float pDelta)
	{	
		// Copied before the tweens advance, so bounds hold the previous frame's offset.
		bounds.x = x;
		bounds.y = offsetPanel.getAlpha();
		
		tweens.update(pDelta);
	}
	
	
	/**
	 * Renders the button
	 *
	 * @param pBatch The sprite batch for drawing
	 * @param pShapeRenderer The shape renderer
	 */
	public final void render(final SpriteBatch pBatch, final ShapeRenderer pShapeRenderer)
	{
		// The caller must have begun the batch. It is ended so the ShapeRenderer can draw, then
		// begun again below to keep the caller's end() balanced.
		pBatch.end();
		
		// Needed for the fill color's alpha to take effect.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		pShapeRenderer.begin(ShapeType.Filled);
		
		// Default button presentation
		if (!pressed)
		{
			pShapeRenderer.setColor(color);
		}
		
		// Pressed feedback
		else
		{
			// Pressed feedback darkens each channel by 0.25.
			pShapeRenderer.setColor(color.r-0.25f, color.g-0.25f, color.b-0.25f, color.a);
		}
		
		// Draw the shape
		pShapeRenderer.rect(bounds.x+20f, bounds.y, bounds.width-40f, bounds.height);
		// Rounded rectangle made of two overlapping rects and four radius-20 corner circles, so it
		// needs a width and height of at least 40.
		pShapeRenderer.rect(bounds.x, bounds.y+20f, bounds.width, bounds.height-40f);	
		pShapeRenderer.circle(bounds.x+20f, bounds.y+20f, 20f);
		pShapeRenderer.circle(bounds.x+20f, bounds.y+bounds.height-20f, 20f);
		pShapeRenderer.circle(bounds.x+bounds.width-20f, bounds.y+bounds.height-20f, 20f);
		pShapeRenderer.circle(bounds.x+bounds.width-20f, bounds.y+20f, 20f);
		
		// End drawing
		pShapeRenderer.end();
		pBatch.begin();
		
		// Default text appearance
		if (!label.equals("ACHIEVEMENTS") && !label.equals("LEADERBOARDS"))
		{
		// The font is shared by all buttons, so the scale is set on every draw. Only the two long
		// labels use the smaller 0.55 scale.
		font.getData().setScale(GameConfig.getScale()*0.75f);
		}
		
		// Long text
		else
		{
			font.getData().setScale(GameConfig.getScale()*0.55f);
		}
		
		layout.setText(font, label);
		// Centers the label. y is the top of the text, hence adding layout.height; a height of 80
		// with text height 30 puts it at offset + 55.
		font.draw(pBatch, label, x + (bounds.width-layout.width)/2 + 4f, offsetPanel.getAlpha() + layout.height + (bounds.height-layout.height)/2);
	}
	
	
	/**
	 * Called when touch detected
	 *
	 * @param pScreenX Touched x-coordinate
	 * @param pScreenY Touched y-coordinate
	 * 
	 * @return True if button is pressed
	 */
	public final boolean pressAt(final int pScreenX, final int pScreenY)
	{
		// Gray buttons ignore touches. Color.equals compares values, so a gray copy made by
		// parseColor also matches.
		if (!color.equals(Palette.gray) && bounds.contains(pScreenX, pScreenY))
		{
			pressed = true;
			
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Called when touch release detected
	 *
	 * @param pScreenX Released x-coordinate
	 * @param pScreenY Released y-coordinate
	 * 
	 * @return True if button is released
	 */
	public final boolean releaseAt(final int pScreenX, final int pScreenY)
	{
		// Returns true only when the press began on this button and ends inside it; any other
		// release clears the press. Gray buttons keep their state.
		if (!color.equals(Palette.gray))
		{
			if (bounds.contains(pScreenX, pScreenY) && pressed)
			{
				pressed = false;
				
				return true;
			}
			
			else
			{
				pressed = false;
			}
		}
		
		return false;
	}

	
	/**
	 * Animate the button for entrance
	 *
	 * @param pStepDuration Duration of the steps
	 */
	public final void animateIn(final float pStepDuration)
	{
		tweens.add(
			Tween
			.to(background, 1, pStepDuration)
			.target(1f)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0.4f));
		
		// Starts below the bottom of the screen before sliding up to baseY.
		offsetPanel.setAlpha(-(slideSpan/8+baseY));
		 
		tweens.add(
			Tween
			.to(offsetPanel, -1, pStepDuration+0.2f)
			.target(baseY)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0.4f));
	}
	
	
	/**
	 * Hides the button, swaps its label and slides it back in
	 *
	 * @param pStepDuration1 Duration of the hiding steps
	 * @param pStepDuration2 Duration of the step sliding the button back in
	 * @param pDelay Delay of the steps
	 * @param pLoad Not used
	 * @param pLabel The new label of the button
	 */
	public final void animateLabel(final float pStepDuration1, final float pStepDuration2, final float pDelay, final boolean pLoad, final String pLabel)
	{		
		// Background
		tweens.add(
			Tween
			.to(background, 1, pStepDuration1)
			.target(0f)
			.delay(pDelay)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0.4f));
		
		// When the tweening finishes...
		hideAction = new TweenCallback()
		{
			// Runs when the hide tween ends. The label and color change only while the button is
			// out of view, then it slides back from the hidden position.
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				// Set the new label
				label = pLabel;
				
				// If the label is now BACK, set the color to red
				if (label.equals("BACK"))
				{
					// BACK, ACHIEVEMENTS and LEADERBOARDS are red. Any other label gets
					// defaultColor, which setColor can change.
					color = Palette.parseColor(Palette.red.toString(), 1f);
				}
				
				else if (label.equals("ACHIEVEMENTS"))
				{
					color = Palette.parseColor(Palette.red.toString(), 1f);
				}
				
				else if (label.equals("LEADERBOARDS"))
				{
					color = Palette.parseColor(Palette.red.toString(), 1f);
				}
				
				// Otherwise set the color to the default color for PLAY, SCORES, ETC
				else color = defaultColor;
				
				// Changing the offset
				offsetPanel.setAlpha(-(slideSpan/8+baseY));
				 
				// Offset
				tweens.add(
					Tween
					.to(offsetPanel, -1, pStepDuration2)
					.target(baseY)
					.ease(TweenEquations.easeInOutQuad)
					.delay(pDelay)
					.repeat(0, 0.4f));
			}
		};
		
		// Offset
		tweens.add(
			Tween
			.to(offsetPanel, -1, pStepDuration1)
			.target(-(slideSpan/8+baseY))
			.setCallback(hideAction)
			.setCallbackTriggers(TweenCallback.COMPLETE)
			.ease(TweenEquations.easeInOutQuad)
			.repeat(0, 0.4f));
	}

	
	public final String getLabel()
	{
		return label;
	}
}
