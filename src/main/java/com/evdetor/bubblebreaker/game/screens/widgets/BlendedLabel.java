package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.SizedActor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

/*****************************************************************
 * Blended Label
 * -------------
 * Label which is rendered with premultiplied alpha blending.
 *
 ****************************************************************/
public final class BlendedLabel extends SizedActor {
	// static properties
	public Mode mode 		= Mode.ONE;
	public Side side 		= Side.FIRST;
	
	// dynamic properties
	public int x 			= 0;
	public int y		 	= 0;
	
	// other properties
	private float offsetX;
	private float offsetY;

	/**
	 * mode starts at ONE and side at FIRST.
	 */
	public enum Mode {
	    ONE, TWO, THREE, FOUR, FIVE
	}
	
	public enum Side {
	    FIRST, SECOND
	}
	
	public BlendedLabel(float width, float height, boolean upscaling) {
		super(width, height, upscaling);
	}
	
	/**
	 * Set offset to where label is drawn.
	 *  
	 * @param offsetX
	 * @param offsetY
	 */
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public float getOffsetY() {
		return this.offsetY;
	} 
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// save current src/dst function
		final int savedSrc = batch.getBlendSrcFunc();
		// Both functions are saved so the restore below puts back whatever the batch was using.
		// Without it, every later actor drawn on this batch would use premultiplied blending.
		final int savedDst = batch.getBlendDstFunc();
		
		// set premultiplied alpha blending
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
			// draw label
			super.draw(batch, parentAlpha);
		
		// restore batch's source/destination functions
		batch.setBlendFunction(savedSrc, savedDst);
	}
}
