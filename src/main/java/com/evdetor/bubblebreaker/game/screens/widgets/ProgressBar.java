/*
 * Bar that holds a percentage and draws the base rectangle plus a fill region cropped to that
 * percentage. The value starts at 100 and changes only through drain and addPercent.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.shapes.RectangleActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdetor.bubblebreaker.game.callbacks.Palette;

/*****************************************************************
 * Progress Bar
 * ------------
 * Shows a percentage from 0% to 100%. The fill region is drawn
 * with a width proportional to the current percentage.
 *
 ****************************************************************/
public final class ProgressBar extends RectangleActor {
	private float percent = 100;
	private TextureRegion fillRegion;
	
	public ProgressBar(float x, float y, float width, float height) {
		super(x, y, width, height);
			 
		this.setColor(Palette.parseColor("#00B0F0", 1));
	}
	
	/**
	 * Get percent
	 * 
	 * @return
	 */
	public float getPercent() {
		return this.percent;
	}
	
	/**
	 * Each call removes 0.5 only while the value is above zero; from 100, it takes 200 calls to
	 * reach 0.
	 */
	public void drain() {
		if(this.percent > 0) {
			this.percent -= 0.5f;
		}
	}
	
	public void addPercent(float p) {
		// A gain that would pass 100 clamps to 100; for example, 95 + 10 gives 100.
		if(percent + p <= 100) {
			this.percent += p;
		} else {
			this.percent = 100;
		}
	}
	
	public void setFillRegion(TextureRegion region) {
		this.fillRegion = region;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Both the drawn width and the source width scale by the percent, so the region is cropped
		// rather than squeezed: at 40%, a bar 300 wide with a region 200 pixels wide draws 120
		// units from the region's first 80 pixels.
		if(fillRegion != null) {
			// draw inner 
			batch.draw(fillRegion.getTexture(), getX(), getY(), 
					getX(), getY(), getWidth() * (percent / 100f), getHeight(), 
					getScaleX(), getScaleY(), 0, 
					fillRegion.getRegionX(), fillRegion.getRegionY(), (int) (fillRegion.getRegionWidth() * (percent / 100f)), fillRegion.getRegionHeight(), 
					false, false);
		}
	}
}
