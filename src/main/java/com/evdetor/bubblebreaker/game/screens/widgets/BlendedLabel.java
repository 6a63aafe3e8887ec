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
	public int mode 		= 1;
	public int side 		= 1;
	
	// dynamic properties
	public int x 			= 0;
	public int y		 	= 0;
	
	// other properties
	private float offsetX;
	private float offsetY;

	/**
	 * Integer constants rather than an enum. mode starts at ONE and side at FIRST.
	 */
	public static final class Mode {
	    private static final int[] VALS = {1, 2, 3, 4, 5};
	    
	    public static final int ONE     = 1; 
	    public static final int TWO     = 2;
	    public static final int THREE   = 3;
	    public static final int FOUR    = 4;
	    public static final int FIVE    = 5;
	    
	    /**
	     * Callers get a clone, so writing into the returned array leaves VALS unchanged.
	     */
	    public static int[] values() {
	    	return VALS.clone();
	    }
	    
	    private Mode() {
	    }
	}
	
	public static final class Side {
	    public static final int FIRST   = 1;
	    public static final int SECOND  = 2;
	    
	     // [1, 2]
	    private static final int[] VALS = {FIRST, SECOND};
	    
	    private Side() {
	    }
	}
	
	public BlendedLabel(float width, float height, boolean autoLayout) {
		super(width, height, true);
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
