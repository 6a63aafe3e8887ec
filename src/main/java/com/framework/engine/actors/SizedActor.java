package com.framework.engine.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.framework.engine.config.GameConfig;

/**
 * Actor sized in world units (times GameConfig.getScale() when upscaling) that draws a texture
 * region tinted by its colour.
 */
public class SizedActor extends Actor {
	private TextureRegion region;
	private boolean drawRegion;

	public SizedActor(float width, float height, boolean upscaling) {
		float scale = upscaling ? GameConfig.getScale() : 1f;
		setSize(width * scale, height * scale);
	}

	/**
	 * @param drawRegion whether the region is drawn
	 */
	public void setRegion(TextureRegion region, boolean drawRegion) {
		this.region = region;
		this.drawRegion = drawRegion;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region != null && drawRegion) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}
}
