/*
 * IconButton whose draw first tints the batch with the actor's own color, multiplying its alpha by
 * the parent alpha, and then leaves all drawing to the base class.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.ui.IconButton;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class BubbleButton extends IconButton {
	public BubbleButton(BitmapFont font, Drawable upImage, Drawable downImage,
			 			TextureRegion icon, TextureRegion backgroundIcon,
			 			boolean scaleEnabled, float width, float height, boolean autoLayout) {
		super(font, upImage, downImage, icon, backgroundIcon, scaleEnabled, width, height, autoLayout);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Example: an actor alpha of 0.8 inside a parent fading at 0.5 draws at 0.4.
		batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
		super.draw(batch, parentAlpha);
	}
}
