package com.evdetor.bubblebreaker.game.screens.widgets;

import com.framework.engine.actors.shapes.RectangleActor;
import com.framework.engine.config.GameConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.evdetor.bubblebreaker.game.callbacks.Palette;

/*****************************************************************
 * Score Label
 * -----------
 * Task is to show score to gamer and update label's value.
 *
 ****************************************************************/
public final class ScoreLabel extends RectangleActor {
	public boolean scoreSubmitted = false;
	
	// current score value
	private int score = 0;
	/**
	 * text starts as "0" but layout stays empty until the first setScore, so centring before then
	 * uses zero width and height.
	 */
	private String text = "0";
	
	// label font
	private DistanceFieldFont font;
	
	// layout
	public GlyphLayout layout;
	
	public ScoreLabel(float x, float y, float width, float height) {
		super(x, y, width, height);
		
		this.font = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
		this.font.getData().setScale(0.5f * GameConfig.getScale());
		
		this.layout = new GlyphLayout();
		
		this.setColor(Palette.parseColor("#00B0F0", 1));
	}
	
	/**
	 * Update score label. Label text will be centered horizontally in parent.
	 * 
	 * @param value
	 */
	public void setScore(int value) {
		// The layout is measured only here, so text and layout match only when changed through
		// setScore.
		this.score = value;
		this.text = "" + score;
		
		// calculate glyph layout
		this.layout.setText(this.font, this.text);
	}
	
	/**
	 * Get current score
	 * 
	 * @return
	 */
	public int getScore() {
		return score;
	}
	
	public void dispose() {
		font.dispose();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Background first, then the text centred on it. The font draws from the text's top edge,
		// so y adds layout.height. Text 20 high in a 60-high box is drawn at getY() + 20 + 20.
		super.draw(batch, parentAlpha);

		// draw score text
		this.font.draw(batch, this.text, 
				this.getX() + (this.getWidth() - layout.width) / 2, 
				this.getY() + layout.height + (this.getHeight() - layout.height) / 2);
	}
}
