/*
 * Rounded button that is not a scene actor and owns its bounds, label font and pressed state. Its
 * owner calls draw with a SpriteBatch and a ShapeRenderer that are not already begun, and forwards
 * touches already converted to a bottom-left origin; touchDown arms the button and touchUp reports
 * a completed click. A button whose color equals Palette.gray ignores touches.
 */
package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.config.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.evdetor.bubblebreaker.game.callbacks.Palette;

public final class RoundButton {
	// bound that wraps button
	private Rectangle bounds;
	
	/**
	 * Label anchor kept equal to bounds.x and bounds.y; setY updates both.
	 */
	private float x, y;
	private Color color;
	private String label;
	
	private DistanceFieldFont font;
	private GlyphLayout layout;
	
	private boolean pressed = false;
	
	public RoundButton(float x, float y, float width, float height, Color color, String text) {
		this.x = x;
		this.y = y; 
		this.color = color;
		this.label = text;
		this.bounds = new Rectangle(x, y, width, height);
		
		this.font = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		this.layout = new GlyphLayout();
		
		// Label glyphs are half the global scale and white; the layout measured here is used to
		// center the text in draw.
		this.font.getData().setScale(0.5f * GameConfig.getScale());
		this.font.setColor(Palette.parseColor("#FFFFFF", 1));
		this.layout.setText(font, label);
	}
	
	public void draw(Batch batch, ShapeRenderer shapeRenderer) {
		// enable blending for the filled shapes
		Gdx.gl.glEnable(GL20.GL_BLEND);
		
		// Two overlapping rectangles inset by 20, plus four circles of radius 20 at the corners,
		// form the rounded shape; the 20 is not scaled. Example for bounds 200x60 at (100, 50):
		// the rectangles cover x 120 to 280 at full height and y 70 to 90 at full width, with
		// circles centered at (120, 70), (120, 90), (280, 90) and (280, 70).
		shapeRenderer.begin(ShapeType.Filled);
		
			// set color
			if(!pressed) {
				shapeRenderer.setColor(color);
			} else {
				// When pressed, each color channel is darkened by 0.25 and alpha is kept.
				shapeRenderer.setColor(color.r - 0.25f, 
									   color.g - 0.25f, 
									   color.b - 0.25f, 
									   color.a);
			}
			
				// draw round shape
				shapeRenderer.rect(bounds.x + 20, bounds.y, bounds.width - 40, bounds.height);
				shapeRenderer.rect(bounds.x, bounds.y + 20, bounds.width, bounds.height - 40);
				
				shapeRenderer.circle(bounds.x + 20,					bounds.y + 20, 				20);
				shapeRenderer.circle(bounds.x + 20, 				bounds.y + bounds.height - 20, 	20);
				shapeRenderer.circle(bounds.x + bounds.width - 20, 	bounds.y + bounds.height - 20, 	20);
				shapeRenderer.circle(bounds.x + bounds.width - 20, 	bounds.y + 20, 					20);
		shapeRenderer.end();
		
		batch.begin();
			// Text is drawn down from its top baseline, so adding layout.height to the bottom
			// margin centers it vertically.
			font.draw(batch, label, this.x + (bounds.width - layout.width) / 2, 
									this.y + layout.height + (bounds.height - layout.height) / 2);
		batch.end();
	}
	
	public boolean touchDown(int x, int y) {
		if (!this.color.equals(Palette.gray) && bounds.contains(x, y)) {
			this.pressed = true;
			return true;
		}
		
		return false;
	}
	
	public boolean touchUp(int x, int y) {
		if (!this.color.equals(Palette.gray)) {
			// A click needs a press that began inside and a release inside; any other release just
			// clears the pressed flag.
			if(bounds.contains(x, y) && pressed) {
				this.pressed = false;
				return true;
			} else {
				this.pressed = false;
			}
		} 
		
		return false;
	}
	
	/*******************************************************
	 *	Getters
	 *******************************************************/
	public float getX() {
		return this.x;
	}
	
	/*******************************************************
	 *	Setters
	 *******************************************************/
	public void setY(float y) {
		this.y = y;
		this.bounds.y = y;
	}
}
